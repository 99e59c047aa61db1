/*
 * Settings screen that keeps four boolean options in step across check boxes, the "options"
 * SharedPreferences file, the running Sketchbook instance and native pen code. On create, the
 * boxes are loaded from preferences. Each toggle then goes through onCheckedChanged, which updates
 * the matching field, informs Sketchbook when an instance exists, and commits the preference. When
 * the activity is destroyed, the four fields go to Pen.closeSetting as 0/1 flags. Two rows open
 * InfoViewControllerActivity with a flipperType extra, and a third opens the homepage.
 */
package com.beldator.info;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.beldator.R;
import com.beldator.Sketchbook;
import com.beldator.lib.Pen;

public class OptionViewControllerActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
    private static final int HOW_TO_USE_THE_APP	=	1;
    
    FrameLayout howToUseTheApp, howToUseThePen, infoHomepage;
    CheckBox hoveringFlagSwitch, autoLockSwitch, alwayasShowCalibrationSwitch,
    alwayasPenConnectShowCalibrationSwitch;
    TextView infoVersion;
    PackageInfo mPackageInfo;
    
    SharedPreferences optionPref;
    SharedPreferences.Editor optionEdit;
    
    /**
     * These change only in the per-box handlers, so each stays false unless its box fires
     * onCheckedChanged during this activity's life; onDestroy sends them as they are.
     */
    boolean hoveringFlag = false;
    boolean autoLock = false;
    boolean alwayasShowCalibration = false;
    boolean alwayasPenConnectShowCalibration = false;
    
    private static final String TAG = "OptionViewControllerActivity";
	
	private static final int FLIPPER_TYPE_TUTORIAL = 2;
	private static final int FLIPPER_TYPE_PEN_TUTORIAL = 3;
	
	/**
	 * Passed as the Serializable FLIPPER_TYPE extra and read back by InfoViewControllerActivity
	 * with a cast, so both sides must use this same enum.
	 */
	public enum flipperType {
		tutorial,
		penTutorial
	}
    
    /*
     * 등록한 리스너에 세팅 내용을 전달하기 위한 interface 입니다.
     */
	private OnOptionListener onOptionListener = null;
	
    /**
     * Callback type for the listener stored by setOnOptionListener; onScreenOn receives the
     * auto-lock setting.
     */
    public interface OnOptionListener{
        public void onScreenOn(boolean autoLock);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.optionview);

        // Mode 0 is MODE_PRIVATE; one Editor is kept for the activity's life and reused by all
        // four change handlers.
        optionPref = getSharedPreferences("options", 0);
        optionEdit = optionPref.edit();
        
        try {
            mPackageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch(Exception e) {
            e.printStackTrace();
        }
        
        howToUseTheApp = (FrameLayout) findViewById(R.id.howToUseTheApp);
        howToUseTheApp.setOnClickListener(this);
        howToUseThePen = (FrameLayout) findViewById(R.id.howToUseThePen);
        howToUseThePen.setOnClickListener(this);
        infoVersion = (TextView) findViewById(R.id.infoVersion);
        infoVersion.setText(mPackageInfo.versionName);
        infoHomepage = (FrameLayout) findViewById(R.id.infoHomepage);
        infoHomepage.setOnClickListener(this);

        hoveringFlagSwitch = (CheckBox) findViewById(R.id.hoveringFlagSwitch);
        hoveringFlagSwitch.setOnCheckedChangeListener(this);
        autoLockSwitch = (CheckBox) findViewById(R.id.autoLockSwitch);
        autoLockSwitch.setOnCheckedChangeListener(this);
        alwayasShowCalibrationSwitch = (CheckBox) findViewById(R.id.alwayasShowCalibrationSwitch);
        alwayasShowCalibrationSwitch.setOnCheckedChangeListener(this);
        alwayasPenConnectShowCalibrationSwitch = (CheckBox) findViewById(R.id.alwayasPenConnectShowCalibrationSwitch);
        alwayasPenConnectShowCalibrationSwitch.setOnCheckedChangeListener(this);
        
        // Runs after all four listeners are attached, so any box whose stored value differs from
        // its layout state fires onCheckedChanged, which syncs its field and preference.
        setOptionBox();

        // Uses the shared static Sketchbook.autoLock value, not the preference just loaded, to set
        // the keep-screen-on flag.
        checkScreenOn(Sketchbook.autoLock);
         
        findViewById(R.id.btn_setting_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Booleans reach native code as 1 for true and 0 for false, in the order hovering, auto
    	// lock, calibration box, pen-connect calibration box.
    	Pen.closeSetting(hoveringFlag ? 1 : 0, 
    					autoLock ? 1 : 0, 
    					alwayasShowCalibration ? 1 : 0, 
    					alwayasPenConnectShowCalibration ? 1 : 0);
    }
    
    void setOptionBox(){
    	// Missing keys default to true, so with an empty preferences file all four boxes show
    	// checked.
    	hoveringFlagSwitch.setChecked(optionPref.getBoolean("hoveringMode", true));
    	autoLockSwitch.setChecked(optionPref.getBoolean("autoLock", true));
    	alwayasShowCalibrationSwitch.setChecked(optionPref.getBoolean("caliAlwaysCaliBox", true));
    	alwayasPenConnectShowCalibrationSwitch.setChecked(optionPref.getBoolean("caliAlwaysPenConnectBox", true));
    }

	public void onClick(View v) {
        switch (v.getId()){
            case R.id.howToUseTheApp:
            	Intent howToUseTheAppIntent = new Intent(this, InfoViewControllerActivity.class);
            	howToUseTheAppIntent.putExtra("FLIPPER_TYPE", OptionViewControllerActivity.flipperType.tutorial);
                startActivityForResult(howToUseTheAppIntent, HOW_TO_USE_THE_APP);
                
                break;
                
            case R.id.howToUseThePen:
    		    Intent howToUseThePenIntent = new Intent(this, InfoViewControllerActivity.class);
    		    howToUseThePenIntent.putExtra("FLIPPER_TYPE", OptionViewControllerActivity.flipperType.penTutorial);
    			// The literal 1 equals HOW_TO_USE_THE_APP, so both tutorials share one request
    			// code.
    			startActivityForResult(howToUseThePenIntent, 1);
    			
                break;
                
            case R.id.infoHomepage:
    		    // Opens the fixed homepage address in whatever app handles ACTION_VIEW for it; if
    		    // no app does, startActivity throws ActivityNotFoundException.
    		    Intent infoHomepageIntent = new Intent(Intent.ACTION_VIEW);
    		    Uri uri = Uri.parse("http://www.beldator.co.kr/lollol");
    		    infoHomepageIntent.setData(uri);
    			startActivity(infoHomepageIntent);

    		    break;
        }

	}

    public void setOnOptionListener(OnOptionListener listener){
        onOptionListener = listener;
    }
    
    /**
     * With auto lock on, the window may sleep normally, so keep-screen-on is cleared; with it off,
     * the flag is added.
     */
    public void checkScreenOn(boolean _isAutolock){
        if (_isAutolock){
        	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String OnOff = (isChecked) ? "on":"off";
		
		Log.e(TAG, "onCheckedChanged:: buttonView" + buttonView.getId() 
				+ ", isChecked::" + OnOff
				+ ", buttonView.isChecked()::" + buttonView.isChecked());
		
		switch(buttonView.getId()){
			case R.id.hoveringFlagSwitch:
				
				switchChanged(buttonView);
				
				break;
			case R.id.autoLockSwitch:
				
				// Order here: save the field and preference, set the static Sketchbook.autoLock,
				// update this window's flag, then send CHECK_SCREEN_ON to Sketchbook's handler;
				// the cast requires Sketchbook.mActivity to be a Sketchbook.
				autoLockSwitchChanged(buttonView);
				
				Sketchbook.autoLock = isChecked;
				checkScreenOn(isChecked);
				((Sketchbook)Sketchbook.mActivity).mHandler.sendEmptyMessage(Sketchbook.CHECK_SCREEN_ON);
				break;
				
			case R.id.alwayasShowCalibrationSwitch:
				
				alwayasShowCalibrationSwitchChange(buttonView);
				
				break;
			case R.id.alwayasPenConnectShowCalibrationSwitch:
				
				alwayasPenConnectShowCalibration(buttonView);
				
				break;
				
		}
		
	}
	
	/**
	 * Tells the live Sketchbook first when one exists, then saves; the field and preference are
	 * written even when no instance is running.
	 */
	private void switchChanged(CompoundButton buttonView){
		if(Sketchbook.instance != null)
		   Sketchbook.instance.hoveringChanged(buttonView.isChecked());
		hoveringFlag = buttonView.isChecked();
		optionEdit.putBoolean("hoveringMode", hoveringFlag);
		optionEdit.commit();
	}
	private void autoLockSwitchChanged(CompoundButton buttonView){
		autoLock = buttonView.isChecked();
		
		optionEdit.putBoolean("autoLock", autoLock);
		optionEdit.commit();
	}
	
	private void alwayasShowCalibrationSwitchChange(CompoundButton buttonView){
		if(Sketchbook.instance != null)
		   Sketchbook.instance.alwayasShowCalibrationChanged(buttonView.isChecked());
		alwayasShowCalibration = buttonView.isChecked();
		
		optionEdit.putBoolean("caliAlwaysCaliBox", alwayasShowCalibration);
		optionEdit.commit();
	}
	
	/**
	 * Same pattern as the calibration-box handler, applied to the pen-connect calibration box and
	 * its own preference key.
	 */
	private void alwayasPenConnectShowCalibration(CompoundButton buttonView){
		if(Sketchbook.instance != null)
		   Sketchbook.instance.alwayasPenConnectShowCalibrationChanged(buttonView.isChecked());
		alwayasPenConnectShowCalibration = buttonView.isChecked();
		
		optionEdit.putBoolean("caliAlwaysPenConnectBox", alwayasPenConnectShowCalibration);
		optionEdit.commit();
	}
}
