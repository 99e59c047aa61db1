/*
 * On creation, shows the kakao layout and at once shares a timestamped test message to KakaoTalk.
 * If the ImagePath intent extra is present, that image is attached.
 */
package com.beldator.lib.kakao;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.beldator.R;
import com.beldator.export.CUtils;

public class KakaotalkSender extends Activity 
{
	private final String TAG = "KakaotalkSender";

	private String msAttachmentFile = null;
	private IGKakao kSender = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		Log.i(TAG, "onCreate 000~");
		
		setContentView(R.layout.kakao);
		
		Log.i(TAG, "onCreate 001~");
		
		msAttachmentFile = this.getIntent().getStringExtra("ImagePath");

		Log.i(TAG, "onCreate 002~");
		 
		kSender = new IGKakao(this);
		
		Log.i(TAG, "onCreate 003~");
		
		this.btWrite();
		
		Log.i(TAG, "onCreate 004~");

	}
	
	/**
	 * If ImagePath is given but setAttachmentFile rejects it, nothing is shared. With no path, the
	 * message goes out as a plain link.
	 */
	public void btWrite() {
		boolean bResult = true;
		CUtils utils = new CUtils(this);
		
		String sContent = "Kakaotalk upload test : " + utils.getCurrentDateTime();
		
		if(utils.IsNotEmpty(msAttachmentFile)) {
			bResult = kSender.setAttachmentFile(msAttachmentFile);
		}
		
		if(bResult) {
			 // Build the link before we submit
			kSender.writeKakaoTalk(sContent);
		}
	}
}
