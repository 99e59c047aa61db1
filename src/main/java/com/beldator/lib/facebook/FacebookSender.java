/*
 * Activity where the user types a message to post to Facebook with an optional image, whose path
 * arrives in the "ImagePath" intent extra. onCreate builds an IGFacebook bound to mHandler, shows
 * the image as a thumbnail and raises the keyboard after a delay. The send button calls btFbWrite,
 * which checks the attachment and starts the write. IGFacebook reports back through mHandler with
 * RESULT_* codes: failures show a toast, while success shows a popup and closes the screen. Each
 * exit path calls hideSoftInput before finish.
 */
package com.beldator.lib.facebook;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldator.R;
import com.beldator.Sketchbook;
import com.beldator.export.CUtils;

import lib.ui.widget.PNFPopupCustom;

public class FacebookSender extends Activity{
	
	EditText facebookEditTxt;
	ImageView facebookThumb;
	TextView facebookSendText,facebookCancelText;
	InputMethodManager mgr;
	
	private String msAttachmentFile = null;
	private TextView mtvFilePath = null;
	private IGFacebook fbSender = null;
	/**
	 * Only the delayed keyboard runnable is queued here, so hideSoftInput can cancel it by
	 * clearing every callback.
	 */
	private Handler mHandlerIMM = new Handler();		   // input method handler
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook);
		
		// Null when the intent has no such extra; null and empty both mean there is no attachment.
		msAttachmentFile = getIntent().getStringExtra("ImagePath");
		facebookEditTxt = (EditText)findViewById(R.id.facebookEditTxt);
		facebookThumb = (ImageView)findViewById(R.id.facebookThumb);
		facebookCancelText = (TextView)findViewById(R.id.facebookCancelText);
		facebookSendText = (TextView)findViewById(R.id.facebookSendText);
		
		// mHandler receives the RESULT_* codes that IGFacebook sends after each attempt.
		fbSender = new IGFacebook( FacebookSender.this, mHandler, "YOUR_FACEBOOK_APP_ID" );
		mtvFilePath = (TextView)findViewById(R.id.tvFilePath);
		if( msAttachmentFile != null && !msAttachmentFile.isEmpty() ) {
			facebookThumb.setImageBitmap(BitmapFactory.decodeFile(msAttachmentFile));
		}
		// Forces the keyboard onto the message box 500 ms after creation; hideSoftInput drops it
		// when the screen closes first.
		mHandlerIMM.postDelayed(new Runnable() {
			public void run() {
				mgr=(InputMethodManager) FacebookSender.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.showSoftInput(facebookEditTxt, InputMethodManager.SHOW_FORCED);
			}
		}, 500);
		
	}
	
	/**
	 * An attachment path is registered before writing; a non-image path shows a toast and skips
	 * the write entirely, while no path posts the text alone. The post's outcome arrives later in
	 * mHandler, not here.
	 */
	public void btFbWrite()
	{
		String txt = facebookEditTxt.getText().toString();
		boolean bWrite = true;
		CUtils utils = new CUtils( this );
		if( utils.IsNotEmpty( msAttachmentFile ) ) {
			bWrite = fbSender.setAttachmentFile(msAttachmentFile);
			if( bWrite == false ) {
		        Toast toast = Toast.makeText(this, "페이스북은 이미지 파일만 첨부할 수 있습니다.", Toast.LENGTH_SHORT);
		        toast.show();
			}
		}
		if( bWrite ) {
			fbSender.writeFacebook(txt);
		}
	}
	
	// Facebook 처리 결과를 받는 핸들러
	public Handler mHandler = new Handler() {
		// 작업 결과 메시지를 처리하는 메소드
		public void handleMessage(Message msg) {
			// Other codes have no effect here.
			switch (msg.what) {
					// Sent for every MSG_FB_ERROR, which covers request and file errors as well as
					// sign-in failures; the detail comes from getLastError.
					case IGFacebook.RESULT_AUTH_FAIL: {
						Toast toast = Toast.makeText( FacebookSender.this, "페이스북 인증 실패", Toast.LENGTH_SHORT );
				        toast.show();
				        Log.e(IGFacebook.CLASS_NAME, fbSender.getLastError() );
					}
					break;
					case IGFacebook.RESULT_WRITE_SUCCESS: {
						// The popup takes Sketchbook.instance as its context rather than this
						// activity, which finishes right after posting it.
						runOnUiThread(new Runnable() {
					        public void run() {
								PNFPopupCustom popup = new PNFPopupCustom( Sketchbook.instance, 1 );
								popup.setText("The file is sent", null);
								popup.setButtonOrientation( LinearLayout.HORIZONTAL );
								popup.setButtonText(0, "Ok");
								popup.setButtonOnClickListener( new PNFPopupCustom.OnClickListener() {
									public void onClick( PNFPopupCustom view, int nIndex ) {
										view.dismiss();
									}
								} );
								popup.show();
					        }
					    });
						hideSoftInput();
						finish();
				      }
				    break;
					// The text stays in the box, so the user can press send again.
					case IGFacebook.RESULT_WRITE_FAILE:
						Toast.makeText( FacebookSender.this, "페이스북 글쓰기 실패", Toast.LENGTH_SHORT ).show();
						Log.e(IGFacebook.CLASS_NAME, fbSender.getLastError() );
					break;
				  }
		}
	};
	
	public void facebookCancelClicked(View v){
		hideSoftInput();
		finish();
	}
	
	public void facebookSendClicked(View v) {
		btFbWrite();
	}
	
	/**
	 * A keyboard runnable still pending would otherwise fire after the screen closes; the keyboard
	 * is hidden only if it was shown.
	 */
	private void hideSoftInput() {
		mHandlerIMM.removeCallbacksAndMessages(null);
		// mgr is only set once the delayed keyboard runnable has run
		if( mgr != null ) {
			mgr.hideSoftInputFromWindow(facebookEditTxt.getWindowToken(), 0);
		}
	}
	
	public void onBackPressed() {
		hideSoftInput();
		finish();
	}
	
}
