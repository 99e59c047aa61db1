/*
 * Hosts the drawing activity on a native game-engine base and links it to a USB pen library. Pen
 * events arrive on mUSBHandle, are mapped from raw sensor coordinates to screen pixels through
 * four corner pairs handed to the library, and are passed to Pen with a temperature value.
 * Calibration corners live in static fields, are loaded from the "options" preferences in
 * onCreate, and must be pushed to the library after it is created. Requests posted to mHandler
 * open the photo picker, the share sheet, calibration, the color picker or settings, and cropped
 * photos go back to Pen. A screen on/off receiver sets a static flag that gates all pen handling.
 */
package com.beldator;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.beldator.calibration.CalibActivity;
import com.beldator.common.BizCom;
import com.beldator.common.Define;
import com.beldator.crop.CropImageActivity;
import com.beldator.info.OptionViewControllerActivity;
import com.beldator.lib.Pen;
import com.beldator.lib.facebook.FacebookSender;
import com.beldator.lib.twitter.TwitterSender;
import com.nortenix.usb.lib.PNFUsbLib;
import com.nortenix.usb.lib.PenDataClass;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import lib.ui.widget.PNFPopupCustom;

import org.cocos2dx.lib.Cocos2dxActivity;

@SuppressLint("HandlerLeak")
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
public class Sketchbook extends Cocos2dxActivity{
	
    /**
     * Message code for mHandler that reapplies the keep-screen-on flag; it does not collide with
     * the CALLED_FROM_* codes 0 to 5.
     */
    public static final int CHECK_SCREEN_ON = 100;

    ///////////////////////////////////////////////////////////////
    // Definitions
    ///////////////////////////////////////////////////////////////
    // Order of Action Sheet
    final int ACTION_SHEET_CAMERA_TAG = 0x00;
    /**
     * Tags choose which click listener MessageBox attaches to the popup.
     */
    final int ACTION_SHEET_EXPORT_TAG = 0x01;
    // Order of Alert View
    final int ALERTVIEW_CHANGE_CALIBRATION_TAG = 0x02;
    // Request Code
    private final int REQ_FROM_ALBUM 	   = 100;
    /**
     * Request codes for startActivityForResult; onActivityResult branches on these three values.
     */
    private final int REQ_FROM_CAMERA 	   = 200;
    private final int REQ_FROM_CROP		= 300;
    
    // Called From Tag
  	public static final int CALLED_FROM_LOADPHOTO			= 0;
  	/**
  	 * The CALLED_FROM_* values are the msg.what codes that mHandler dispatches to UI actions.
  	 */
  	public static final int CALLED_FROM_SEND_PHOTO			= 1;
  	public static final int CALLED_FROM_CALIBRATION			= 2;
  	public static final int CALLED_FROM_MANUAL_CALIBRATION	= 3;
  	public static final int CALLED_FROM_COLOR_PICKER		= 4;
  	public static final int CALLED_FROM_SETTING				= 5;

    
    private final int REQUEST_USB_COORDINATE	  = 0;
    private final int REQUEST_USB_DRAWVIEW	  = 0;
    
    // LEFT/RIGHT device
    private final int ALERTVIEW_CHANGE_LEFT_DEVICE_TAG  = 0x0a;
    private final int ALERTVIEW_CHANGE_RIGHT_DEVICE_TAG = 0x0b;
    private final int ALERTVIEW_DEVICE_LISTENING        = 0x0c;
    private final int ALERTVIEW_EXIT_TAG        = 0x0d;
    
    ///////////////////////////////////////////////////////////////
    // Values
    ///////////////////////////////////////////////////////////////
    public static Sketchbook instance;
    static {
    	// Runs once when the class is initialized, so the native library is loaded before any
    	// instance is created.
    	System.loadLibrary("game");
    }
    
    String TAG = "Sketchbook";
    
    ///////////////////////////////////////////////////////////////
    // Photo Path String
    ///////////////////////////////////////////////////////////////
    static public String sendImagePath;
    
    ///////////////////////////////////////////////////////////////
    // Options
    ///////////////////////////////////////////////////////////////
    public static boolean autoLock    = false;

    /**
     * Set true by pen event 600 and false by event 700 or by repeated 800 events; setCalibration
     * only opens calibration while this is true.
     */
    public boolean isPenConnecting = false;
    
    /**
     * Static copies of the "options" preferences, so that static methods such as
     * setSensorOrientation can write without an instance.
     */
    public static SharedPreferences sOptionPref;
    public static SharedPreferences.Editor sOptionEdit;
    SharedPreferences optionPref;
    SharedPreferences.Editor optionEdit;
    
    public static Activity mActivity;
    
    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;
    OptionViewControllerActivity optionViewActivity = null;
    
    boolean alwayasShowCalibration = true;
    boolean alwayasPenConnectShowCalibration = true;
    boolean hoveringMode = false;
    
    boolean isStopPen = false;
    float penX = 100;
    float penY = 100;
    
    ///////////////////////////////////////////////////////////////
    // Calibration Coordination
    ///////////////////////////////////////////////////////////////
    public static float rawLeft0x = 3400, rawLeft0y = 300, rawLeft1x = 5700, rawLeft1y = 2100, rawLeft2x = 2800, rawLeft2y = 5600, rawLeft3x = 300, rawLeft3y = 3500;
    /**
     * Default raw sensor corners for each sensor side; loadOptions falls back to these same
     * numbers when no saved value exists.
     */
    public static float rawRight0x = 3500, rawRight0y = 200, rawRight1x = 1200, rawRight1y = 2200, rawRight2x = 4700, rawRight2y = 5500, rawRight3x = 6800, rawRight3y = 3400;

    /**
     * Screen-pixel corners that pair with the raw corners; they stay zero until
     * setCalibrationScale fills them from the display size.
     */
    public static float calLeft0x = 0, calLeft0y = 0, calLeft1x = 0, calLeft1y = 0, calLeft2x = 0, calLeft2y = 0, calLeft3x = 0, calLeft3y = 0;
    public static float calRight0x = 0, calRight0y = 0, calRight1x = 0, calRight1y = 0, calRight2x = 0, calRight2y = 0, calRight3x = 0, calRight3y = 0;
    
    /**
     * Records whether the last image picked came from the camera or the album, using the request
     * code of that source.
     */
    public static int FROM_CAMERA_ALBUM = 100;
    Uri  cameraImageUri;
    BroadcastReceiver mReceiver;
    
    // ACD
    static public boolean wasScreenOn = true;
    
    /**
     * Setup order matters: the display size and preferences come before the USB library, which
     * must exist before calibration is pushed into it.
     */
    @SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //PowerManager
        optionViewActivity = new OptionViewControllerActivity();
        powerManager	= (PowerManager)this.getSystemService(Context.POWER_SERVICE);
        
        // phone setting modification
        if (ViewConfiguration.get(this).hasPermanentMenuKey() == true){
        	Pen.setIsMenuKey(1);
        }else{
        	Pen.setIsMenuKey(0);
        }
        
        mActivity = this;
        instance = this;
        
        //resolution check
   	 	android.graphics.Point LCDSize = new  android.graphics.Point();
   	 	WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
   	 	Display display = wm.getDefaultDisplay();
   	 	display.getSize(LCDSize);
   	 	Define.iDisGetWidth  = LCDSize.x;
   	 	Define.iDisGetHeight = LCDSize.y;	
   	 	
   	 	Log.e("LCDSize", String.format("%d, %d", Define.iDisGetWidth, Define.iDisGetHeight));
        
        optionPref = getSharedPreferences("options", Context.MODE_PRIVATE);
		optionEdit = optionPref.edit();
		// Same preferences file as optionPref, kept in static fields for static callers.
		sOptionPref = instance.getSharedPreferences("options", Context.MODE_PRIVATE);
		sOptionEdit = sOptionPref.edit();
		 
		// Every later calibration call goes through this library object, so it must be created
		// before setCalibrationScale below.
		Define.mPNFUsbLib = new PNFUsbLib(this,getApplicationContext());
		
		// Calibration
        setCalibrationScale(0.0f, 0.0f, 1.0f);
        
        // Load Default Options
        loadOptions();
        // setCalibrationScale above pushed corners using the default raw values, so this second
        // push is needed to apply the raw corners and side that loadOptions just read.
        setCalibrationPosition();
        
        // Screen ON/OFF
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
	    filter.addAction(Intent.ACTION_SCREEN_OFF);
	    mReceiver = new ScreenReceiver();
	    // The receiver keeps wasScreenOn current; it is unregistered in onDestroy.
	    registerReceiver(mReceiver, filter);
   }
    
    @Override
    protected void onPause() {
		super.onPause();	
    }
    
    @Override
    protected void onDestroy() {
		super.onDestroy();	
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(mReceiver);
    }
    
    //========Pen Life Cycle========
	@Override
	protected void onResume() {
		super.onResume();
	
		if(Define.mPNFUsbLib != null)
		{
			// Hands mUSBHandle to the library, so later pen events reach onPenEvent on this
			// thread.
			Define.mPNFUsbLib.ConnectUsb(mUSBHandle);
			// Starts the low-temperature run count again after each resume.
			temperatureCnt = 0;
			
			if( Define.mPNFUsbLib.isPenMode())
				m_penConntectedStatus = true;
			else{
				m_penConntectedStatus = false;
				Log.e("PenController is not set","!!");
			}
		}
	}
    
    public void checkScreenOn(){
    	// With autoLock on, the keep-screen-on flag is cleared so the screen may time out; with it
    	// off, the screen stays on while this window is visible.
    	if( autoLock ){
    		getWindow().clearFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
    	} else{
    		getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
    	}
    }
    
    ///////////////////////////////////////////////////////////////
    // Functions for Configuration
    ///////////////////////////////////////////////////////////////
    void loadOptions(){
        
        // Every flag defaults to true when it has never been saved.
        hoveringMode       = optionPref.getBoolean("hoveringMode", true);
        autoLock           = optionPref.getBoolean("autoLock", true);
        alwayasShowCalibration = optionPref.getBoolean("caliAlwaysCaliBox", true);
        alwayasPenConnectShowCalibration = optionPref.getBoolean("caliAlwaysPenConnectBox", true);
        CalibActivity.leftDevice =	optionPref.getBoolean("isLeft", true);

        // Applies the autoLock value that was just read.
        checkScreenOn();
        
        // Each raw corner falls back to the same default used in its field initializer.
        rawLeft0x = optionPref.getFloat("rawLeft0x", 3400);
        rawLeft0y = optionPref.getFloat("rawLeft0y", 300);
        rawLeft1x = optionPref.getFloat("rawLeft1x", 5700);
        rawLeft1y = optionPref.getFloat("rawLeft1y", 2100);
        rawLeft2x = optionPref.getFloat("rawLeft2x", 2800);
        rawLeft2y = optionPref.getFloat("rawLeft2y", 5600);
        rawLeft3x = optionPref.getFloat("rawLeft3x", 300);
        rawLeft3y = optionPref.getFloat("rawLeft3y", 3500);
        
        rawRight0x = optionPref.getFloat("rawRight0x", 3500);
        rawRight0y = optionPref.getFloat("rawRight0y", 200);
        rawRight1x = optionPref.getFloat("rawRight1x", 1200);
        rawRight1y = optionPref.getFloat("rawRight1y", 2200);
        rawRight2x = optionPref.getFloat("rawRight2x", 4700);
        rawRight2y = optionPref.getFloat("rawRight2y", 5500);
        rawRight3x = optionPref.getFloat("rawRight3x", 6800);
        rawRight3y = optionPref.getFloat("rawRight3y", 3400);
    }
    
    /**
     * Commits the side choice at once; it is only read back into CalibActivity.leftDevice by the
     * next loadOptions.
     */
    public static void setSensorOrientation(boolean isLeft){
		sOptionEdit.putBoolean("isLeft", isLeft);
		sOptionEdit.commit();
	}
    
    /**
     * Only acts when _init is true: it maps the full screen corners to a fixed set of raw points;
     * otherwise nothing happens.
     */
    void changeDevicePosition(boolean left, boolean _init){
        
    	if (_init) {
            // Default device position over the full screen
            PointF[] calScreen = new PointF[4];
            PointF[] calResultPoint = new PointF[4];
            
            calScreen[0] = new PointF(0,0);
            calScreen[1] = new PointF(Define.iDisGetWidth,0);
            calScreen[2] = new PointF(Define.iDisGetWidth,Define.iDisGetHeight);
            calScreen[3] = new PointF(0,Define.iDisGetHeight);
         
        	calResultPoint[0] = new PointF(3310,-154);
        	calResultPoint[1] = new PointF(6488, 1651);
        	calResultPoint[2] = new PointF(4003,6073);
        	calResultPoint[3] = new PointF(825, 4268);
			Define.mPNFUsbLib.setDevicePosition(calResultPoint, calScreen);
        }
    }
    
    //==========================Calibration==============================

    public static void setCalibrationPosition()
    {
    	// Pushes the current static corners for the side chosen by CalibActivity.leftDevice,
    	// without changing any of them.
    	PointF[] calScreen = new PointF[4];
        PointF[] calResultPoint = new PointF[4];
        
    	if( CalibActivity.leftDevice ) // Left
        {
        	/// left
           calScreen[0] = new PointF(calLeft0x,calLeft0y);
           calScreen[1] = new PointF(calLeft1x,calLeft1y);
           calScreen[2] = new PointF(calLeft2x,calLeft2y);
           calScreen[3] = new PointF(calLeft3x,calLeft3y);

           calResultPoint[0] = new PointF(rawLeft0x,rawLeft0y);
           calResultPoint[1] = new PointF(rawLeft1x,rawLeft1y);
           calResultPoint[2] = new PointF(rawLeft2x,rawLeft2y);
           calResultPoint[3] = new PointF(rawLeft3x,rawLeft3y);
           
        }else{
        	/// right
           calScreen[0] = new PointF(calRight0x,calRight0y);
           calScreen[1] = new PointF(calRight1x,calRight1y);
           calScreen[2] = new PointF(calRight2x,calRight2y);
           calScreen[3] = new PointF(calRight3x,calRight3y);

           calResultPoint[0] = new PointF(rawRight0x,rawRight0y);
           calResultPoint[1] = new PointF(rawRight1x,rawRight1y);
           calResultPoint[2] = new PointF(rawRight2x,rawRight2y);
           calResultPoint[3] = new PointF(rawRight3x,rawRight3y);
        }
    	Define.mPNFUsbLib.setDevicePosition(calResultPoint, calScreen);
    }
    
    public static void setCalibrationScale(float x, float y, float newScale){
    	
        // Builds a screen rectangle from offset (x, y) and scale; with a 1280x800 display, x=0,
        // y=0 and scale 1, the left corners become (0,0), (1280,0), (1280,800), (0,800).
        calLeft0x = x;              calLeft0y = y;
        calLeft1x = BizCom.iDisGetWidth * newScale + x;    calLeft1y = y;
        calLeft2x = BizCom.iDisGetWidth * newScale + x;   calLeft2y = BizCom.iDisGetHeight * newScale  + y;
        calLeft3x = x;              calLeft3y = BizCom.iDisGetHeight * newScale  + y;

        // Right corners are the same rectangle mirrored horizontally; with the example above they
        // are (1280,0), (0,0), (0,800), (1280,800).
        calRight0x = BizCom.iDisGetWidth * newScale + x;  calRight0y = y;
        calRight1x = x;              calRight1y = y;
        calRight2x = x;              calRight2y =  BizCom.iDisGetHeight * newScale + y;
        calRight3x = BizCom.iDisGetWidth * newScale + x;   calRight3y =  BizCom.iDisGetHeight * newScale + y;
        
        PointF[] calScreen = new PointF[4];
        PointF[] calResultPoint = new PointF[4];

        // Both sides are recomputed, but only the side chosen by CalibActivity.leftDevice is sent
        // to the library.
        if( CalibActivity.leftDevice ) // Left
        {
        	/// left
           calScreen[0] = new PointF(calLeft0x,calLeft0y);
           calScreen[1] = new PointF(calLeft1x,calLeft1y);
           calScreen[2] = new PointF(calLeft2x,calLeft2y);
           calScreen[3] = new PointF(calLeft3x,calLeft3y);

           calResultPoint[0] = new PointF(rawLeft0x,rawLeft0y);
           calResultPoint[1] = new PointF(rawLeft1x,rawLeft1y);
           calResultPoint[2] = new PointF(rawLeft2x,rawLeft2y);
           calResultPoint[3] = new PointF(rawLeft3x,rawLeft3y);
           
        }else{
        	/// right
           calScreen[0] = new PointF(calRight0x,calRight0y);
           calScreen[1] = new PointF(calRight1x,calRight1y);
           calScreen[2] = new PointF(calRight2x,calRight2y);
           calScreen[3] = new PointF(calRight3x,calRight3y);

           calResultPoint[0] = new PointF(rawRight0x,rawRight0y);
           calResultPoint[1] = new PointF(rawRight1x,rawRight1y);
           calResultPoint[2] = new PointF(rawRight2x,rawRight2y);
           calResultPoint[3] = new PointF(rawRight3x,rawRight3y);
        }
        
        Define.mPNFUsbLib.setDevicePosition(calResultPoint, calScreen);

    }
    
    long iNowWakeTime = 0;
    long iPreWakeTime = 0;

    /**
     * With autoLock on, briefly takes a bright wake lock to wake the screen and restart its
     * timeout, at most once per 5000 ms of uptime; with autoLock off the window already keeps the
     * screen on.
     */
    void onDispalyRefresh(){
        if( autoLock ){
            iNowWakeTime = SystemClock.uptimeMillis();
            // Throttle example: a refresh at 12000 ms after one at 9000 ms is skipped, since 3000
            // is not above 5000.
            if( iNowWakeTime - iPreWakeTime > (5000) )
            {
                @SuppressWarnings("deprecation")
          		PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
          		wl.acquire();
          		wl.release();
          		// Time is taken again after release, so the next 5000 ms window starts from here.
          		iPreWakeTime = SystemClock.uptimeMillis();
            }
        }
    }
  
    ///////////////////////////////////////////////////////////////
    // Pen and Finger Event
	//////////////////////////////////////////////////////////////
	int temperatureCnt;
	int penErrorCnt;
	boolean m_penConntectedStatus;
	/**
	 * Called for each message from the USB library; the whole body is skipped while the screen is
	 * off, so pen input is dropped then.
	 */
	@SuppressWarnings("deprecation")
	protected void onPenEvent(int what, int RawX, int RawY, Object obj)
	{
		
		if( wasScreenOn  ){
			PenDataClass penData = (PenDataClass)obj;
			
			int Temperature = penData.Pen_Temperature;
			
			// The library maps the raw point through the corner pairs set earlier; y is then
			// flipped, so with a display 800 high a mapped y of 200 becomes 600.
			PointF pos = Define.mPNFUsbLib.GetCoordinatePostionXY4Cal(RawX, RawY);
			float x = pos.x;
			float y = Define.iDisGetHeight - pos.y;
			
			
				Pen.onPenEvent(what, x, y, Temperature);
			
			
			// Pen Connection Control
	        if( Temperature <= 10 ){
	        	temperatureCnt++;
	        	if( temperatureCnt >= 1000 ){
	        		temperatureCnt = 0;
                	Toast.makeText(getApplicationContext(), "Temperature Error", Toast.LENGTH_SHORT).show();
                	Log.e("Temperature Error","error");
                }
            }
            else
            	temperatureCnt = 0;
			
			switch(what){
			
			// Codes 100, 200 and 300 only refresh the screen wake state; they do not change
			// connection state.
			case 100:
				onDispalyRefresh();
				break;
		
			case 200:
				onDispalyRefresh();
				break;

			case 300:
				onDispalyRefresh();
				break;

			case 600:
				
				isPenConnecting = true;
				Log.e("CONNECTED","!!!");
				
				break;
		
			case 700:
				
				isPenConnecting = false;
				Log.e("FAIL_LISTENING","!!!");
				
				break;
		
			// The error count is not reset by other events in this class, so the sixth 800 event
			// since the last reset marks the pen as disconnected and starts counting again.
			case 800:
				Log.i("0329","TEST PNF_USB_EVENT_ERROR~~");
				Log.i("0329","TEST penErrorCnt==>"+penErrorCnt);
				penErrorCnt++;
				if(penErrorCnt > 5){
					Log.e("PEN_RMD_ERROR","!!!");
					penErrorCnt = 0;
					isPenConnecting = false;
				}
				
				break;
				
			default:
				
				break;
			}
		}

	}  //end of onPenEvent
	
	///////////////////////////////////////////////////////////////
    // Processes for Photos
    ///////////////////////////////////////////////////////////////
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String ImagePath = null;
        boolean forSetSkin = false;

        // Camera and album results are both sent to the crop activity, whose result comes back
        // under REQ_FROM_CROP.
        if (requestCode == REQ_FROM_CAMERA) {
			if (resultCode == Activity.RESULT_OK) {
	           	FROM_CAMERA_ALBUM = REQ_FROM_CAMERA;
	           	
	            Log.d("devuser", "requestCode == 200   cameraImageUri : " + cameraImageUri);
	           	
	            // If the URI field is null here, the same external-storage file name used when
	            // starting the camera is rebuilt.
	            if(cameraImageUri == null){
	            	cameraImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "LolCamera.jpg"));
	            }
				
				Intent intent2 = new Intent(this, CropImageActivity.class);
				
				intent2.putExtra("uri", cameraImageUri);
				intent2.putExtra("forSkin", forSetSkin);
				
				startActivityForResult(intent2, REQ_FROM_CROP);
			}
		}else if(requestCode == REQ_FROM_ALBUM ){
			if (resultCode == Activity.RESULT_OK) {
				// Any exception here, such as a null data intent, is ignored and no crop starts.
				try{
		           
	                FROM_CAMERA_ALBUM = REQ_FROM_ALBUM;
	                
	                Intent intent2 = new Intent(this, CropImageActivity.class);
	                
	                intent2.putExtra("uri", data.getData());
	                intent2.putExtra("forSkin", forSetSkin);
                
	                startActivityForResult(intent2, REQ_FROM_CROP);
				}catch(Exception e){
				}
			}
		}else if(requestCode == REQ_FROM_CROP){
			// The crop result is read whenever data is present, whatever the result code; its
			// ImagePath extra goes to Pen.
			if(data != null) {
				ImagePath = data.getStringExtra("ImagePath");		
				Pen.passPhotoPath(ImagePath);
			}
		}
    }
    
    ///////////////////////////////////////////////////////////////
    // Processes for Alert Views
    ///////////////////////////////////////////////////////////////
    public void sendImage() {
    	// The button order here fixes the indices handled by the export listener in MessageBox: 0
    	// to 5, with 5 as cancel.
    	MessageBox(null, null, new String[] { getString(R.string.sendImage_email), getString(R.string.sendImage_facebook), 
				getString(R.string.sendImage_twitter), getString(R.string.sendImage_kakotalk), getString(R.string.sendImage_others), getString(R.string.sendImage_cancel) }, ACTION_SHEET_EXPORT_TAG);
	}
	
	public void selectCropImage() {    
    	// Button indices 0 and 1 start the camera and the album pickers; index 2 only closes the
    	// popup.
    	MessageBox(getString(R.string.selectCropImage_cameraalbum_title), null, new String[] { getString(R.string.selectCropImage_take_picture), getString(R.string.selectCropImage_album), getString(R.string.sendImage_cancel) }, ACTION_SHEET_CAMERA_TAG);       
    }
    
    public void setCalibration() {
    	// Calibration needs a connected pen; otherwise only a toast is shown.
    	if(isPenConnecting) {
			lazyShowCalibration();
    	} else
    		Toast.makeText(this, getString(R.string.calibrationConnect), Toast.LENGTH_SHORT).show();
    } 
	
	public void loadColorPicker() { 
		startActivity(new Intent(this, ColorPickerActivity.class));
	}
	
	
	public void loadSetting(){
		startActivity(new Intent(this, OptionViewControllerActivity.class));
	}
	
	
	///////////////////////////////////////////////////////////////
	// UI - Message Box
	///////////////////////////////////////////////////////////////
	public void MessageBox(String _titleContent, String _msgContent, String[] btnText, int alertTag)	
	{
		// One popup button per entry in btnText; the width is the display width from BizCom less
		// 200 pixels.
		final PNFPopupCustom aPopup = new PNFPopupCustom(this, btnText.length, (BizCom.iDisGetWidth-200), 0 );

		aPopup.setText(_titleContent, _msgContent);
		// Not cancelable, so only a button press closes the popup, and every listener below
		// dismisses it after handling.
		aPopup.setCancelable(false);
		aPopup.setButtonOrientation(LinearLayout.VERTICAL);
		
		for( int i=0; i<btnText.length; i++ )
			aPopup.setButtonText(i, btnText[i]);
		
		if (alertTag == ACTION_SHEET_CAMERA_TAG)aPopup.setButtonOnClickListener(new lib.ui.widget.PNFPopupCustom.OnClickListener() {
			@Override
			public void onClick(PNFPopupCustom popup, int which) 
			{
				switch( which ){
				case 0: //Take Picture
					Intent intent2 =  new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					 // The camera writes its picture to this file URI, which onActivityResult then
					 // passes to the crop activity.
					 cameraImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "LolCamera.jpg"));
					 intent2.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
					 intent2.putExtra("return-data", true);
					 startActivityForResult(intent2, REQ_FROM_CAMERA);
					 break;
					 
				case 1: //Select a Photo from Album
					// The ACTION_VIEW action set here is replaced by ACTION_GET_CONTENT on the
					// next line, so an image picker is shown.
					Uri uri = Uri.parse("content://media/external/images/media");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.setAction(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					
					startActivityForResult(intent, REQ_FROM_ALBUM);
					break;

				default:
					break;
				}
				popup.dismiss();
			}
		});
		
		if (alertTag == ACTION_SHEET_EXPORT_TAG)aPopup.setButtonOnClickListener(new lib.ui.widget.PNFPopupCustom.OnClickListener() {
			@Override
			public void onClick(PNFPopupCustom popup, int which) 
			{
				switch( which )
				{
				case 0: 
				{
					//email
					Log.d("btn","Email");
				  		
					Intent emailIntent = new Intent (android.content.Intent.ACTION_SEND);
					
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "file attachement");
					
					// The image is read from the app files folder by the last path segment of
					// sendImagePath, copied to the LolSketch folder in external storage, and
					// sendImagePath is then replaced by that external path.
					File mailF = new File(getFilesDir(), getFileName(sendImagePath));
					sendImagePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/LolSketch/"+getFileName(sendImagePath);
					copyfile(mailF.toString(), sendImagePath);
					
					emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File (sendImagePath)));
					emailIntent.setType("image/*");
					
					startActivity(Intent.createChooser(emailIntent, "please select Email"));                              			
				}
					break;
				case 1: 
					//facebook
					Log.d("btn","facebook");
					Intent facebookIntent = new Intent(); 
					facebookIntent.setClass(Sketchbook.this, FacebookSender.class);
				
					// This sender receives sendImagePath as it stands, which is the external copy
					// only if an earlier option already replaced it.
					facebookIntent.putExtra("ImagePath", sendImagePath);
					startActivity(facebookIntent);
					break;
				case 2: 
					//twitter
					Log.d("btn","Twitter");
					Intent twitterIntent = new Intent(); 
					twitterIntent.setClass(Sketchbook.this, TwitterSender.class);
				
					twitterIntent.putExtra("ImagePath", sendImagePath);
					startActivity(twitterIntent);
					break;
				
				case 3: 
				{
					//kakao
					Log.d("btn","Kakao");
			
					// The share goes only to the messaging package named in the intent, and only
					// when aviliableKAKAO finds a matching launcher entry.
					if(aviliableKAKAO() == true) {
					  Intent kakaoIntent = new Intent(android.content.Intent.ACTION_SEND);  
					  kakaoIntent.setPackage("com.kakao.talk");
					  kakaoIntent.setType("image/*");
					  
					  File kakaoF = new File(getFilesDir(),getFileName(sendImagePath));
					  // Copies the file the same way as the email option, so the stream points at
					  // the external copy.
					  sendImagePath= Environment.getExternalStorageDirectory().getAbsolutePath()+"/LolSketch/"+getFileName(sendImagePath);
					  copyfile(kakaoF.toString(),sendImagePath);
					  
					  kakaoIntent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(new File(sendImagePath)));
					  
					  startActivity(kakaoIntent);
					}else
						Toast.makeText(getApplicationContext(), "cannot find kakaotalk application." , Toast.LENGTH_SHORT).show();
				}
					 break;
					
				case 4: 
				{
					Log.d("btn","Other");
					
					Intent otherIntent = new Intent(android.content.Intent.ACTION_SEND);
					
					otherIntent.setType("image/*");
					otherIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "LolSketch ScreenShot");
					
					File otherF = new File(getFilesDir(),getFileName(sendImagePath));
					// Same copy step as the email option, then lets the user pick any app that
					// accepts an image.
					sendImagePath= Environment.getExternalStorageDirectory().getAbsolutePath()+"/LolSketch/"+getFileName(sendImagePath);
					copyfile(otherF.toString(),sendImagePath);
					
					otherIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sendImagePath)));
					startActivity(Intent.createChooser(otherIntent, "Send your picture using : "));
				}
					break;
					
				case 5: 
					//cancel
					Log.d("btn","cancel");
					break;
					
				default:
					break;
				}
				popup.dismiss();
				}
		});
		
		else if (alertTag == ALERTVIEW_CHANGE_CALIBRATION_TAG) {
			aPopup.setButtonOnClickListener(new lib.ui.widget.PNFPopupCustom.OnClickListener() {
				@Override
				public void onClick(PNFPopupCustom popup, int which) 
				{
					switch(which)
					{
					// Only button index 1 opens calibration; any other index just closes the
					// popup.
					case 1:      	
						lazyShowCalibration();
						break;
						
					default:
						break;
					}
					popup.dismiss();
				}
			});
		}
		aPopup.show();
	}
	

	void lazyShowCalibration() {
    	Intent intent = new Intent(this, CalibActivity.class);
    	// Passes BizCom's side flag, and request code 0 matches no branch in onActivityResult, so
    	// the calibration result is ignored here.
    	intent.putExtra("left", BizCom.isDeviceLeft);
    	startActivityForResult(intent, 0);
    }

	public void hoveringChanged(boolean show){
		hoveringMode = show;
	}
	
	/**
	 * Package-private twin of the public setter below; both only change the in-memory flag and
	 * save nothing to preferences.
	 */
	void alwayasPenConnectShowCalibrationChangedFromCali(boolean show){
		alwayasPenConnectShowCalibration = show;
	}
	
	public void alwayasPenConnectShowCalibrationChanged(boolean show){
		alwayasPenConnectShowCalibration = show;
	}
	
	public void alwayasShowCalibrationChanged(boolean show){
		alwayasShowCalibration = show;
	}
    
    public boolean getAlwayasPenConnectShowCalibration(){
    	return alwayasPenConnectShowCalibration;
    }

    public boolean getAlwayasShowCalibrationChanged(){
    	return alwayasShowCalibration;
    }

   
    public boolean getAutoLockChanged(){
    	return autoLock;
    }
    
    public boolean getHoveringChanged(){
    		return hoveringMode;
    }
    
    private String getFileName(String s){  
       	
    	 // Returns the last segment after a slash: "/data/files/a.png" gives "a.png", a string
    	 // with no slash is returned whole, and a null argument throws NullPointerException.
    	 String[] _s = s.split("/");
    	 return _s[_s.length-1];
    }
    
    private void copyfile(String srFile, String dtFile){
        try{
          File f1 = new File(srFile);
          File f2 = new File(dtFile);
         
          // Creates missing parent folders, such as the LolSketch folder, before opening the
          // output file.
          if(!f2.getParentFile().exists())
          	f2.getParentFile().mkdirs();
          
          // Both streams are closed by the try-with-resources block, even when a read or write
          // fails.
          try (InputStream in = new FileInputStream(f1);
          OutputStream out = new FileOutputStream(f2)) {

          // Copies in 4 KB chunks until read returns -1 at end of file.
          byte[] buf = new byte[1024*4];
          int len;
          while ((len = in.read(buf)) > 0){
            out.write(buf, 0, len);
          }
          }
        }
        catch(FileNotFoundException ex){
          // A missing source is only logged and other I/O errors are ignored; no result is
          // returned, so callers go on to share the path either way.
          Log.d("Carburant",ex.getMessage());
         
        }
        catch(IOException e){

        }
    }

    public boolean aviliableKAKAO()
	{
    	boolean bRtn = false;
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		// Lists every launcher activity; the loop scans all of them, matching a package name
		// ending in ".kakao" or an activity class name containing "kakao" in any letter case.
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(mainIntent, 0);

		for(int i = 0, count = list.size(); i < count ; i++){
			ResolveInfo info = list.get(i);

	        if(info.activityInfo.packageName.endsWith(".kakao") == true || info.activityInfo.name.toLowerCase().contains("kakao") == true) {
	        	bRtn = true;
	        }
		}
		
		return bRtn;
	}
    
    ///////////////////////////////////////////////////////////////
    // ACD
    ///////////////////////////////////////////////////////////////
	public class ScreenReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		    // Sets the static flag that onPenEvent checks before handling any pen data.
		    if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
		    	wasScreenOn = false;
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				wasScreenOn = true;
		    }
		}
    }
    
  /**
   * Receives the library's messages: what is the event code, arg1 and arg2 the raw x and y, obj
   * the PenDataClass holding the temperature.
   */
  protected final Handler mUSBHandle = new Handler() 
	{
		@Override
		public void handleMessage(Message msg)			{
			onPenEvent(msg.what,msg.arg1, msg.arg2, msg.obj);
		}
	};
  
    /**
     * Runs posted requests on the activity thread; both calibration codes lead to the same
     * setCalibration call.
     */
    public Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
            	case CALLED_FROM_LOADPHOTO:{
            		selectCropImage();
            	}
            		break;
            	case CALLED_FROM_SEND_PHOTO:{
            		sendImage();
            	}
            		break;
	        	case CALLED_FROM_CALIBRATION: {
	        		setCalibration();
	        	}
	        		break;
	    	 	case CALLED_FROM_MANUAL_CALIBRATION: {
	    	 		setCalibration();
	    	 	}
	    	 		break;
	    	 	case CALLED_FROM_COLOR_PICKER: {
	    	 		loadColorPicker();
	    	 	}
	    	 		break;
	    	 	case CALLED_FROM_SETTING: {
	    	 		loadSetting();
	    	 	}
	    	 		break;
                case CHECK_SCREEN_ON:
                    checkScreenOn();
                    break;
                default:
                    break;
        }
        }
    };
}
