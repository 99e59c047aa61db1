/*
 * Serves as the public entry point for KakaoTalk sharing. It owns one CKakaoData bound to an
 * activity. The caller may attach an image first; writeKakaoTalk then builds a CKakaoLink from
 * that data and starts its intent when an app can handle it. Rejections are kept as text for
 * getLastError.
 */
package com.beldator.lib.kakao;

import android.app.Activity;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class IGKakao {
	public final static String CLASS_NAME = "CKakaoSender";
    
	private final static String ERR_SEQ = " - ERR0001";
	private CKakaoData mKkoData = null;
	
	private String msError = null;
	
	public IGKakao(Activity _activity) {
		mKkoData = new CKakaoData();
		mKkoData.activity = _activity;
	}
	
	/**
	 * Returns false and sets msError when the extension is not jpg, png or bmp, or when the file
	 * is missing. An earlier accepted path is then left in place.
	 */
	public boolean setAttachmentFile(String _sAttachmentFile) {
		boolean bResult = false;
		
		// The path is stored only once it is checked, so a rejected file is never attached.
		CKakaoUtils utils = new CKakaoUtils();
		if(!utils.isImageFile(_sAttachmentFile)) {
			msError = "Kakaotalk only attachment image file";
			return bResult;
		}
		
		File stFile = new File(_sAttachmentFile);
		if(!stFile.exists()) {
			msError = "File not exist";
			return bResult;
		}
		
		mKkoData.sAttachmentFile = _sAttachmentFile;
		bResult = true;
		
		return bResult;
	}
	
	/**
	 * Returns true even when no app handles the intent and nothing is started. Only an
	 * UnsupportedEncodingException yields false. The empty URL passed here overwrites sURL.
	 */
	public boolean writeKakaoTalk(String _sContent) {
		boolean bResult = true;
		
		mKkoData.sContent = _sContent;
		
		try {
			
			CKakaoLink kakaoLink = new CKakaoLink(mKkoData,
					mKkoData.activity,
					"", 
					mKkoData.sAppId, 
					mKkoData.sAppVer, 
					mKkoData.sContent, 
					mKkoData.sAppName, 
					mKkoData.sEncoding );

			if (kakaoLink.isAvailable()) {
				mKkoData.activity.startActivity(kakaoLink.getIntent());
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			bResult = false;
		}
		return bResult;
	}

	public String getLastError() {
		return msError;
	}

	/**
	 * When no attachment is stored, sets msError with the line number taken from a new Throwable's
	 * top stack frame.
	 */
	private boolean checkUploadFile() {
		boolean bResult = false;
		
		CKakaoUtils utils = new CKakaoUtils();
		
		if(utils.isEmpty(mKkoData.sAttachmentFile)) {
			msError = CLASS_NAME + ERR_SEQ + "(" + "Line:" + (new Throwable()).getStackTrace()[0].getLineNumber() + ") : " + " Upload file is empty";
			return bResult;
		}
		
		bResult = true;
		
		return bResult;
	}
}
