/*
 * Holds the mutable settings for one KakaoTalk share, which IGKakao and CKakaoLink both read and
 * write: the activity, message text, optional image path, link URL, encoding, and default app id
 * and versions.
 */
package com.beldator.lib.kakao;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Map;

class CKakaoData {
	public Activity 	activity 		= null;
	
	public String 		sContent 		= null;
	public String 		sAttachmentFile	= null;
	public String		sURL			= "";
	
	public String 		sEncoding	 	= "UTF-8";
	public String 		sAppId			= "com.kakao.android.image";
	public String 		sType 			= "";		
	public String 		sApiVer 		= "2.0";		
	public String 		sAppVer 		= "2.0";
	public String 		sAppName 		= "";
	public ArrayList<Map<String, String>> arrMetaInfo = null;
}
