package com.beldator.lib.kakao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class CKakaoLink {
    final static Charset kakaoLinkCharset = Charset.forName("UTF-8");
    final static String kakaoLinkEncoding = kakaoLinkCharset.name();
    
    private Intent  mIntent = null;
    private Uri     data    = null;
    private ArrayList<Map<String, String>> arrMetaInfo  = null;
    
    private CKakaoData  mKkoData    = null;
    
    
    /**
     * Writes the arguments into the caller's _kkoData, so they persist there after construction,
     * and builds the URI and intent at once, so any validation or encoding failure surfaces from
     * this constructor.
     */
    public CKakaoLink(CKakaoData _kkoData,
						Activity _activity, 
						String _sURL, 
						String _sAppId, 
						String _sAppVer, 
						String _sContent, 
						String _sAppName, 
						String _sEnc ) throws UnsupportedEncodingException {
		
    	mKkoData					= _kkoData;
		mKkoData.activity			= _activity;
		mKkoData.sAppId  			= _sAppId;
		mKkoData.sAppVer 			= _sAppVer;
		mKkoData.sURL    			= _sURL;
		mKkoData.sContent			= _sContent;
		mKkoData.sEncoding 			= _sEnc;
		mKkoData.sAppName 			= _sAppName;
		
		arrMetaInfo = null;
		
		data = createLinkData();
		mIntent = new Intent(Intent.ACTION_SEND, data);

		if(mKkoData.sAttachmentFile != null) {
			mIntent.setDataAndType(data, "image/*");
			mIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + mKkoData.sAttachmentFile));
		} else {
			mKkoData.sType = "link";
		}
    }
    
 
	private Uri createLinkData() throws UnsupportedEncodingException {
		// App id, app version, encoding and content must each be non-null and not blank, or an
		// unchecked IllegalArgumentException is thrown. sURL is not checked here.
		if (isEmptyString(mKkoData.sAppId) || isEmptyString(mKkoData.sAppVer) || isEmptyString(mKkoData.sEncoding) || isEmptyString(mKkoData.sContent)) {
			throw new IllegalArgumentException();
		}
		
		/** Android universal character decoding */
		Charset charset = Charset.forName(mKkoData.sEncoding);
		// Content is encoded and reread in sEncoding, so characters it can't hold become '?'. This
		// is skipped when sEncoding already names UTF-8. An unknown charset name makes
		// Charset.forName throw.
		if (!kakaoLinkCharset.equals(charset) && !isEmptyString(mKkoData.sContent)) {
			mKkoData.sContent = new String(mKkoData.sContent.getBytes(charset.name()), charset.name());
		}

		StringBuilder builder = new StringBuilder("kakaolink://sendurl?");
		builder.append("appid=").append(URLEncoder.encode(mKkoData.sAppId, kakaoLinkEncoding));
		builder.append("&appver=").append(URLEncoder.encode(mKkoData.sAppVer, kakaoLinkEncoding));
		builder.append("&url=").append(URLEncoder.encode(mKkoData.sURL, kakaoLinkEncoding));
		builder.append("&msg=").append(URLEncoder.encode(mKkoData.sContent, kakaoLinkEncoding));
		
		return Uri.parse(builder.toString());
	}

	public boolean isAvailable() {
		 return isAvailableIntent(mKkoData.activity, mIntent);
	}

	public Intent getIntent() {
		return this.mIntent;
	}
	
	public Uri getData() {
		return this.data;
	}
	
	/**
	 * An intent counts as available only if at least one activity matches it under
	 * MATCH_DEFAULT_ONLY. A null or empty result means no app can take the share.
	 */
	private static boolean isAvailableIntent(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> resolvedList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (resolvedList != null && resolvedList.size() > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * trim() runs first, so a string of only spaces counts as empty.
	 */
	private static boolean isEmptyString(String str) {
		return str == null || str.trim().length() == 0;
	}

}
