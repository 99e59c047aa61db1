/*
 * Gives string-emptiness checks and an image-extension test used before attaching a file to a
 * KakaoTalk share. PATH_SDCARD is the external storage root with a trailing slash.
 */
package com.beldator.lib.kakao;

import android.os.Environment;

public class CKakaoUtils {
	public static final String PATH_SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	
    public boolean isNotEmpty(String _sValue) {
		return _sValue != null && _sValue.trim().length() > 0;
	}
	
	public boolean isEmpty(String _sValue) {
		return !isNotEmpty(_sValue);
	}
	/**
	 * Takes the text after the last '.' of the last path segment and compares it ignoring case:
	 * /a/B.JPG passes, and a name with no dot is compared whole. A null path throws.
	 */
	public boolean isImageFile(String _sFile) {
		int nIdx = 0;

		nIdx = _sFile.lastIndexOf("/");
		String s = _sFile.substring(nIdx + 1, _sFile.length());

		nIdx = s.lastIndexOf(".") + 1;
		String sExt = s.substring(nIdx, s.length());

		return sExt.toLowerCase().equals("jpg") || sExt.toLowerCase().equals("png") || sExt.toLowerCase().equals("bmp");
	}
}
