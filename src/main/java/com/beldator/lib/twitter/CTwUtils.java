/*
 * Provides helpers for the Twitter code, all using the context given at construction: paired
 * string writes to a named SharedPreferences file, a dialog size derived from the default display,
 * string-emptiness checks, and an image-extension test.
 */
package com.beldator.lib.twitter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Display;
import android.view.WindowManager;

class CTwUtils {
	private final static int DLG_PADDING_WIDTH = 80;
	private final static int DLG_PADDING_HEIGHT = 150;
	
	private Context mContext = null;
	
	public CTwUtils(Context _context) {
		mContext = _context;
	}
	
	/**
	 * Keys and values are paired by index, so _sValue must be at least as long as _sKey. commit()
	 * writes synchronously before the method returns.
	 */
	public void setPreference(String _sPrefsName, String[] _sKey, String[] _sValue) {
		SharedPreferences prefs = mContext.getSharedPreferences(_sPrefsName, 0);
		SharedPreferences.Editor editor = prefs.edit();
		
		for(int i = 0; i < _sKey.length; i++) {
			editor.putString(_sKey[i], _sValue[i]);
		} 
		
		editor.commit();
	}
	
	public SharedPreferences getPreference(String _sPrefsName) {
		return mContext.getSharedPreferences(_sPrefsName, 0);
	}
	
	/**
	 * Returns {width, height} of the default display minus fixed margins. For example, a 480x800
	 * display gives {400, 650}.
	 */
	public int[] getDialogSize() {
		WindowManager wm 		= (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display 		= wm.getDefaultDisplay();
		
		return new int[] {display.getWidth() - DLG_PADDING_WIDTH, display.getHeight() - DLG_PADDING_HEIGHT};
	}
	
	public boolean isNotEmpty(String _sValue) {
		return _sValue != null && _sValue.trim().length() > 0;
	}
	
	public boolean isEmpty(String _sValue) {
		return !isNotEmpty(_sValue);
	}
	
	/**
	 * Lowercases the text after the last '.' of the last path segment and accepts only jpg, png or
	 * bmp. A name with no dot is compared whole.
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
