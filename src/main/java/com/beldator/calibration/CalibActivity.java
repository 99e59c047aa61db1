/*
 * Runs a four-corner pen calibration screen for a device placed on the left or right side of the
 * drawing surface. onResume passes mCoordiHandler to the USB library, and each pen coordinate
 * message reaches onPnfEventEx. That method stores a measured point, then setCaliPoint slides the
 * on-screen target to the next corner or, after the third capture, opens a save/retry/cancel
 * popup. The side flag and the measured points are static, so they outlive this activity instance.
 * initCoordinateData must run before any event is stored, because it allocates the point arrays
 * and resets the counter. Saving copies the points into Sketchbook, the "options" preferences and
 * the USB library.
 */
package com.beldator.calibration;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldator.R;
import com.beldator.Sketchbook;
import com.beldator.common.BizCom;
import com.beldator.common.Define;
import com.beldator.lib.Pen;

import lib.ui.widget.PNFPopupCustom;

public class CalibActivity extends Activity {
	protected final static String TAG = "CalibActivity";

	/**
	 * Margin subtracted from the display width to size the popup in MessageBox. setPopupSize only
	 * changes it for widths under 1100, so wider displays keep this 100.
	 */
	int popupWidth = 100; // 팝업 넓이
	
	CheckBox caliAlwaysPenConnectBox; // 페어링 팝업창 표시 유무 박스
	CheckBox caliAlwaysCaliBox; // 캘리 확인 창 표시 유무 박스
	
	TextView caliTitleLabel; // 타이틀
	TextView caliDevicePositionLabel;
	TextView caliMsgLabel; // 메세지 출력
	ImageView caliPositionBgImgView; // Left/Right 버튼 
	ImageView caliPointImgView; // 움직이는 포인트
	ImageView calibgImageView; // 대지
	ImageView caliCountBgImgView; // 카운트 배경
	
	Animation coordinateAni; // 애니메이션
	/**
	 * True while the target slides between corners. onPnfEventEx drops pen events while it is set,
	 * so a point is never captured mid-move.
	 */
	boolean isAnimation = false; // 애니메이션 중복되지 않도록 
	
	static int m_nCoordinateMaxCounter  = 0;  // 좌표 최대값.
	/**
	 * Index of the next slot in m_posRestultPoint to fill. It starts at 1 because slot 0 is
	 * computed rather than touched, and reaching m_nCoordinateMaxCounter (4) ends capture.
	 */
	static int m_nCoordinateCounter     = 0;  // 좌표 카운터.
	static PointF[] m_posCoordinate     = null;    // 디바이스 위치.
	/**
	 * Raw pen positions measured for the four corners, in the same slot order as
	 * m_posDrawCoordinate.
	 */
	public static PointF[] m_posRestultPoint = null;    // 측정되는 디바이스 위치.
	static PointF[] m_posDrawCoordinate = null;    // 그려지는 디바이스 위치.
	/**
	 * Static, so a side chosen here is still set when the activity is next created.
	 */
	public static boolean leftDevice = true; // left = 1, right = 0
	int[] m_posMode = null;

	SharedPreferences checkboxPref; 
	SharedPreferences.Editor checkboxEdit;
	
	FrameLayout mFrameLayout; // 포인트 레이아웃
	/**
	 * Side as it was at creation. The back key and the exit button return this in the "left"
	 * extra, not any side picked since.
	 */
	boolean leftOrg;
	boolean isDisconnect;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.calibration);
        // The same "options" file holds both checkbox flags and, after a save, the raw corner
        // points.
        checkboxPref = getSharedPreferences("options", Activity.MODE_PRIVATE);
		checkboxEdit = checkboxPref.edit();

		calibgImageView = (ImageView)findViewById(R.id.caliBgImgView);
		caliTitleLabel = (TextView)findViewById(R.id.caliTitleLabel);
		caliDevicePositionLabel = (TextView)findViewById(R.id.caliDevicePositionLabel);
		caliPositionBgImgView = (ImageView)findViewById(R.id.caliPositionBgImgView);
		caliCountBgImgView = (ImageView)findViewById(R.id.caliCountBgImgView);

		caliAlwaysPenConnectBox = (CheckBox)findViewById(R.id.caliAlwaysPenConnectBox);
		caliAlwaysCaliBox = (CheckBox)findViewById(R.id.caliAlwaysCaliBox);
		caliMsgLabel = (TextView)findViewById(R.id.caliMsgLabel);
		mFrameLayout = (FrameLayout)findViewById(R.id.caliPointFrameLay);
		caliPointImgView = (ImageView)findViewById(R.id.caliPointImgView);
		
        // Snapshot taken before any side button can change leftDevice.
        leftOrg = leftDevice;
        initCheckBox();
		caliCountBgImgView.setVisibility(View.GONE);
		initCoordinateData();
		setPopupSize();
	}

	void setPopupSize(){
		Log.d("사이즈","BizCom.iDisGetWidth : "+BizCom.iDisGetWidth);
		// Example: width 720 gives 100 and width 480 gives 30. Width 1200 matches no branch and
		// keeps the field's initial 100.
		if(BizCom.iDisGetWidth<500){
			popupWidth=30;
		}else if(BizCom.iDisGetWidth>=500 && BizCom.iDisGetWidth < 820){
			popupWidth=100;
		}else if(BizCom.iDisGetWidth>=820 && BizCom.iDisGetWidth < 1100){
			popupWidth = 300;
		}
	}
	
	// 페어링 팝업창 표시 유무 박스와 캘리 확인 창 표시 유무 박스 이미지 설정 및 리스너 설정
	void initCheckBox(){

		boolean penconnect = checkboxPref.getBoolean("caliAlwaysPenConnectBox", true);
		boolean always = checkboxPref.getBoolean("caliAlwaysCaliBox", true);
		
		if(leftDevice) {
			calibgImageView.setBackgroundResource(R.drawable.p04_cali_cali_left);
			caliPositionBgImgView.setImageResource(R.drawable.p04_cali_left_bt);
		}
		else {
			calibgImageView.setBackgroundResource(R.drawable.p04_cali_cali_right);
			caliPositionBgImgView.setImageResource(R.drawable.p04_cali_right_bt);
		}
		
		// The boxes are restored before their listeners are attached, so these setChecked calls do
		// not write back to preferences.
		if(penconnect)
			caliAlwaysPenConnectBox.setChecked(true);
		else
			caliAlwaysPenConnectBox.setChecked(false);
			
		if(always)
			caliAlwaysCaliBox.setChecked(true);
		else
			caliAlwaysCaliBox.setChecked(false);
			
		// Each toggle is committed at once, so the stored flag always matches the box.
		caliAlwaysPenConnectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checkboxEdit.putBoolean("caliAlwaysPenConnectBox", isChecked);
				checkboxEdit.commit();
			}
		});
		
		caliAlwaysCaliBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checkboxEdit.putBoolean("caliAlwaysCaliBox", isChecked);
				checkboxEdit.commit();
			}
		});
		
	}
	

	
	@Override
	protected void onResume() {
		super.onResume();
		// Hands the handler to the USB library on every resume; pen events then arrive through
		// mCoordiHandler.
		Define.mPNFUsbLib.ConnectUsb(mCoordiHandler);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDown = false;

        switch (keyCode) {
	        // 하단 백버튼 선택시
	        case KeyEvent.KEYCODE_BACK:
	       		Intent intent = getIntent();
				intent.putExtra("left", leftOrg);
				setResult(RESULT_OK,intent);
				finish();
	        	isDown = true;
	        	break;
        }

        // Keys other than back fall through to the default handling.
        return isDown ? true : super.onKeyDown(keyCode, event);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Reads the flags from preferences rather than from the boxes; the listeners have already
        // committed every change.
        boolean always = checkboxPref.getBoolean("caliAlwaysCaliBox", true);
        boolean penconnect = checkboxPref.getBoolean("caliAlwaysPenConnectBox", true);
		
        // Sends the side as 1/0, eight zeros, then the two checkbox flags as 1/0. It runs however
        // the activity ends, including after save or cancel.
        Pen.manualCalibrationResult(leftDevice ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0, always ? 1 : 0, penconnect ? 1 : 0);
        
		
	}
	
	
	// 캘리브레이션 Count 설정 화면과 좌표 설정 화면.
	public void initCoordinateData() {
		
		// Stops an in-flight slide so a reset or side change does not leave the target between
		// corners.
		if (coordinateAni != null) {
			coordinateAni.cancel();
		}
		
		// Puts the target in the top corner on the side away from the device, which is slot 1 of
		// the drawing order below.
		caliPointImgView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, (leftDevice ? Gravity.TOP | Gravity.RIGHT : Gravity.TOP | Gravity.LEFT)));	
		caliPointImgView.setImageResource(R.drawable.p04_cali_cali_c01);
		
		// Corner inset of 60 px, with 48 more kept off the bottom. Example: an 800x1280 display
		// gives x 60..740 and y 60..1172.
		int isx = 60, iex = BizCom.iDisGetWidth-60, isy = 60, iey = BizCom.iDisGetHeight - 48-60;
		
		// Starting at 1 means three captures (slots 1, 2, 3) complete the set.
		m_nCoordinateCounter = 1;
		m_nCoordinateMaxCounter = 4;
		
		// Left order is top-left, top-right, bottom-right, bottom-left. The target visits slot 1
		// (top-right), then 2, then 3, and top-left (slot 0) is computed.
		if(leftDevice) {
			m_posDrawCoordinate = new PointF[] {
					new PointF(isx, isy), 
					new PointF(iex, isy), 
					new PointF(iex, iey), 
					new PointF(isx, iey)};
			
			// 터치 화면에서 계산되지 않은 naive 값.
			m_posCoordinate = new PointF[] { 
					new PointF(Sketchbook.calLeft0x, Sketchbook.calLeft0y),
					new PointF(Sketchbook.calLeft1x, Sketchbook.calLeft1y),
					new PointF(Sketchbook.calLeft2x, Sketchbook.calLeft2y),
					new PointF(Sketchbook.calLeft3x, Sketchbook.calLeft3y)};
		}
		else {
			// Mirrored for the right side: top-right, top-left, bottom-left, bottom-right. The
			// target starts top-left at slot 1.
			m_posDrawCoordinate = new PointF[] {
					new PointF(iex, isy), 
					new PointF(isx, isy), 
					new PointF(isx, iey), 
					new PointF(iex, iey)};
			
			// 터치 화면에서 계산되지 않은 naive 값.
			m_posCoordinate = new PointF[] { 
					new PointF(Sketchbook.calRight0x, Sketchbook.calRight0y),
					new PointF(Sketchbook.calRight1x, Sketchbook.calRight1y),
					new PointF(Sketchbook.calRight2x, Sketchbook.calRight2y),
					new PointF(Sketchbook.calRight3x, Sketchbook.calRight3y)};
		}
		
		// Every slot starts at (0,0); slot 0 stays there until the third capture computes it.
		m_posRestultPoint = new PointF[] {
				new PointF(),
				new PointF(),
				new PointF(),
				new PointF()};
		
	}
	
	// 왼쪽 버튼을 눌럿을때
	public void leftDeviceBtnClicked(View v) {
		leftDevice = true;
		calibgImageView.setBackgroundResource(R.drawable.p04_cali_cali_left);
		caliPositionBgImgView.setImageResource(R.drawable.p04_cali_left_bt);
		initCoordinateData();
		// Runs after the reset, so the sensor side and the restarted capture agree.
		Sketchbook.setSensorOrientation(true);
		
	}
	// 오른쪽 버튼을 눌럿을때
	public void rightDeviceBtnClicked(View v) {
		leftDevice = false;
		calibgImageView.setBackgroundResource(R.drawable.p04_cali_cali_right);
		caliPositionBgImgView.setImageResource(R.drawable.p04_cali_right_bt);
		
		initCoordinateData();
		Sketchbook.setSensorOrientation(false);
	}
	
	// 페어링 팝업창 체크 버튼 클릭
	public void alwaysPenConnectBoxClicked(View v) {
	}
	
	// 캘리 확인 창 체크 버튼 클릭
	public void alwaysCaliBoxClicked(View v) {
	}
	
	// 캘리브레이션 초기화 버튼 클릭
	public void reSetBtnClicked(View v) {
		// Discards all captured points and returns the target to its first corner.
		initCoordinateData();
	}
	
	// 나가기 버튼 클릭
	public void exitBtnClicked(View v) {
		Intent intent = getIntent();
		intent.putExtra("left", leftOrg);
		setResult(RESULT_OK,intent);
		finish();
	}

	void setCaliPoint() {
		coordinateAni = null;
		// Fraction of the parent used by the RELATIVE_TO_PARENT moves, leaving 98 px. Example:
		// width 800 gives 702/800 = 0.8775.
		float DisEndX = (((float)(BizCom.iDisGetWidth-98))/((float)BizCom.iDisGetWidth));
		float DisEndY = (((float)(BizCom.iDisGetHeight-98))/((float)BizCom.iDisGetHeight));
		
		// A count of 2 means slot 1 was just captured, so the target slides straight down to the
		// bottom corner.
		if (m_nCoordinateCounter == 2) {
			coordinateAni = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0.0f, 
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, DisEndY);
			coordinateAni.setDuration(300);
			// Fill-after holds the end position until onAnimationEnd replaces the transform with a
			// real gravity placement.
			coordinateAni.setFillAfter(true);
			caliPointImgView.startAnimation(coordinateAni);
			coordinateAni.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					isAnimation = true;
					caliCountBgImgView.setImageResource(R.drawable.p04_cali_cali_01);
					caliCountBgImgView.setVisibility(View.VISIBLE);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					isAnimation = false;
					caliCountBgImgView.setVisibility(View.GONE);
					
					// The animation is cleared and the gravity moved to the reached corner, so the
					// view stays put and the next slide starts from there.
					caliPointImgView.clearAnimation();
					caliPointImgView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, (leftDevice ? Gravity.BOTTOM | Gravity.RIGHT : Gravity.BOTTOM | Gravity.LEFT)));
					caliPointImgView.setImageResource(R.drawable.p04_cali_cali_c02);
					
				}
			});
			
		} else if (m_nCoordinateCounter == 3) {
			
			if(leftDevice){
				// On the left device the target sits at the right edge, so a negative offset moves
				// it left. On the right device the positive offset moves it right.
				DisEndX = -DisEndX;
				coordinateAni = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, 0.0f, 
						Animation.RELATIVE_TO_PARENT, DisEndX,
						Animation.RELATIVE_TO_PARENT, 0.0f,
						Animation.RELATIVE_TO_PARENT, 0.0f);
			}else{
				coordinateAni = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, 0.0f, 
						Animation.RELATIVE_TO_PARENT, DisEndX,
						Animation.RELATIVE_TO_PARENT, 0.0f,
						Animation.RELATIVE_TO_PARENT, 0.0f);		
			}
			
			coordinateAni.setDuration(300);
			coordinateAni.setFillAfter(true);
			caliPointImgView.startAnimation(coordinateAni);
			coordinateAni.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					isAnimation = true;
					caliCountBgImgView.setImageResource(R.drawable.p04_cali_cali_02);
					caliCountBgImgView.setVisibility(View.VISIBLE);

				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					isAnimation = false;
					caliCountBgImgView.setVisibility(View.GONE);
					caliPointImgView.clearAnimation();
					caliPointImgView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, (leftDevice ? Gravity.BOTTOM | Gravity.LEFT : Gravity.BOTTOM | Gravity.RIGHT)));
					caliPointImgView.setImageResource(R.drawable.p04_cali_cali_c03);
				}
			});
			
		} else if (m_nCoordinateCounter == 4) {

			// All three corners are captured, so the user chooses to save, retry or cancel. No
			// further slide is started.
			MessageBox(getString(R.string.calibration_save_popup_title), null, new String[]{getString(R.string.calibration_save_popup_save), getString(R.string.calibration_save_popup_retry), getString(R.string.calibration_save_popup_cancel)});
			
		}	
	}
	
	void MessageBox(String _titleContent, String _msgContent, String[] btnText){
		// One button per text entry; the popup width is the display width minus popupWidth.
		PNFPopupCustom popup = new PNFPopupCustom(this, btnText.length, BizCom.iDisGetWidth - popupWidth,0);
		popup.setText(_titleContent, _msgContent);
		// Not cancelable, so the popup closes only through one of its buttons.
		popup.setCancelable(false);
		popup.setButtonOrientation(LinearLayout.VERTICAL);
		for (int i=0; i<btnText.length; i++){
			popup.setButtonText(i, btnText[i]);
		}
		popup.setButtonOnClickListener(new PNFPopupCustom.OnClickListener() {
			@Override
			public void onClick(PNFPopupCustom popup, int which) {
				switch(which){
				case 0: // save
					// Index 0 is the first text passed in, save. sedPositionToPen already passes
					// the points to the library, then this line passes them again before
					// finishing.
					sedPositionToPen();
					Define.mPNFUsbLib.setDevicePosition(m_posRestultPoint, m_posCoordinate);
					finish();
				break;
				case 1: // retry
					// Retry resets the counter and target while the activity stays open; the popup
					// is dismissed below.
					initCoordinateData();
				break;
				case 2: // cancel
					finish();
				break;
				
				}
				popup.dismiss();
			}
			
		});
		popup.show();
	}
	
	
	/**
	 * Copies the four measured points into the side-specific Sketchbook raw fields and persists
	 * them under matching keys, so only the active side's values are replaced.
	 */
	void sedPositionToPen() {
		// 좌측
		if (leftDevice) {
			Sketchbook.rawLeft0x = m_posRestultPoint[0].x;
			Sketchbook.rawLeft0y = m_posRestultPoint[0].y;

			Sketchbook.rawLeft1x = m_posRestultPoint[1].x;
			Sketchbook.rawLeft1y = m_posRestultPoint[1].y;

			Sketchbook.rawLeft2x = m_posRestultPoint[2].x;
			Sketchbook.rawLeft2y = m_posRestultPoint[2].y;

			Sketchbook.rawLeft3x = m_posRestultPoint[3].x;
			Sketchbook.rawLeft3y = m_posRestultPoint[3].y;

			checkboxEdit.putFloat("rawLeft0x", Sketchbook.rawLeft0x);
			checkboxEdit.putFloat("rawLeft0y", Sketchbook.rawLeft0y);
			checkboxEdit.putFloat("rawLeft1x", Sketchbook.rawLeft1x);
			checkboxEdit.putFloat("rawLeft1y", Sketchbook.rawLeft1y);
			checkboxEdit.putFloat("rawLeft2x", Sketchbook.rawLeft2x);
			checkboxEdit.putFloat("rawLeft2y", Sketchbook.rawLeft2y);
			checkboxEdit.putFloat("rawLeft3x", Sketchbook.rawLeft3x);
			checkboxEdit.putFloat("rawLeft3y", Sketchbook.rawLeft3y);
			checkboxEdit.commit();
		}
		// 우측
		else {

			Sketchbook.rawRight0x = m_posRestultPoint[0].x;
			Sketchbook.rawRight0y = m_posRestultPoint[0].y;

			Sketchbook.rawRight1x = m_posRestultPoint[1].x;
			Sketchbook.rawRight1y = m_posRestultPoint[1].y;

			Sketchbook.rawRight2x = m_posRestultPoint[2].x;
			Sketchbook.rawRight2y = m_posRestultPoint[2].y;

			Sketchbook.rawRight3x = m_posRestultPoint[3].x;
			Sketchbook.rawRight3y = m_posRestultPoint[3].y;

			checkboxEdit.putFloat("rawRight0x", Sketchbook.rawRight0x);
			checkboxEdit.putFloat("rawRight0y", Sketchbook.rawRight0y);
			checkboxEdit.putFloat("rawRight1x", Sketchbook.rawRight1x);
			checkboxEdit.putFloat("rawRight1y", Sketchbook.rawRight1y);
			checkboxEdit.putFloat("rawRight2x", Sketchbook.rawRight2x);
			checkboxEdit.putFloat("rawRight2y", Sketchbook.rawRight2y);
			checkboxEdit.putFloat("rawRight3x", Sketchbook.rawRight3x);
			checkboxEdit.putFloat("rawRight3y", Sketchbook.rawRight3y);
			checkboxEdit.commit();
		}

		// Measured points go first and the reference points loaded from Sketchbook second.
		Define.mPNFUsbLib.setDevicePosition(m_posRestultPoint, m_posCoordinate);
	}
	/**
	 * Static, and reads only the static result array. That array is null until initCoordinateData
	 * has run in some instance.
	 */
	public static void sendDevicePosition(){
		float rawx0,rawy0,rawx1,rawy1,rawx2,rawy2,rawx3,rawy3;
		// 좌측
		if (leftDevice) {
			 rawx0 = m_posRestultPoint[0].x;
			 rawy0 = m_posRestultPoint[0].y;

			 rawx1 = m_posRestultPoint[1].x;
			 rawy1 = m_posRestultPoint[1].y;

			 rawx2 = m_posRestultPoint[2].x;
			 rawy2 = m_posRestultPoint[2].y;

			 rawx3 = m_posRestultPoint[3].x;
			 rawy3 = m_posRestultPoint[3].y;
		}
		// 우측
		else {
			 rawx0 = m_posRestultPoint[0].x;
			 rawy0 = m_posRestultPoint[0].y;

			 rawx1 = m_posRestultPoint[1].x;
			 rawy1 = m_posRestultPoint[1].y;

			 rawx2 = m_posRestultPoint[2].x;
			 rawy2 = m_posRestultPoint[2].y;

			 rawx3 = m_posRestultPoint[3].x;
			 rawy3 = m_posRestultPoint[3].y;
		}

	}

	
	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread
	 * building the activity and handleMessage can touch views.
	 */
	protected final Handler mCoordiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 and arg2 carry the raw pen X and Y.
			onPnfEventEx(msg.what, msg.arg1, msg.arg2, msg.obj);
		}
	};
	
	public void onPnfEventEx(int what, int RawX, int RawY, Object obj) {
		switch(what) {
		// 펜 좌표 이벤트.
		case 300:
			// 애니매이션 중복되지 않도록.
			if (isAnimation) {
				return;
			}
			// After the third capture the counter equals the maximum, so later events are ignored
			// until initCoordinateData resets it.
			if (m_nCoordinateCounter < m_nCoordinateMaxCounter) {
				m_posRestultPoint[m_nCoordinateCounter] = new PointF(RawX, RawY);
				m_nCoordinateCounter++;
				
				if(m_nCoordinateCounter == m_nCoordinateMaxCounter) {
					// Both branches reduce to slot0 = slot1 + slot3 - slot2, the fourth corner of
					// a parallelogram. Example: (100,200), (110,800) and (900,810) give (890,210).
					if(leftDevice) {
						float distanceW = m_posRestultPoint[2].x - m_posRestultPoint[1].x;
						float distanceH = m_posRestultPoint[3].y - m_posRestultPoint[2].y;
						m_posRestultPoint[0] = new PointF(m_posRestultPoint[3].x - distanceW, m_posRestultPoint[1].y + distanceH);

					}
					else {
						float distanceW = m_posRestultPoint[1].x - m_posRestultPoint[2].x;
						float distanceH = m_posRestultPoint[3].y - m_posRestultPoint[2].y;
						m_posRestultPoint[0] = new PointF(m_posRestultPoint[3].x + distanceW, m_posRestultPoint[1].y + distanceH);
					}
				}
				
				// Called after the increment, so setCaliPoint sees the new count and moves to the
				// next corner or opens the popup.
				setCaliPoint();
			}
		break;
		}
	}
	
	
}
