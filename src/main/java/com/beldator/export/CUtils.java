/*
 * Small helpers built around a Context: string emptiness checks, a dialog size taken from the
 * default display, string-valued SharedPreferences access, an alert that cancels another dialog,
 * and a compact timestamp. Every instance method that touches the platform goes through the
 * Context passed to the constructor, so that Context must not be null.
 */
package com.beldator.export;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.Display;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CUtils {
	/**
	 * Built once when the class loads; the trailing slash lets callers append a file name
	 * directly.
	 */
	public static final String PATH_SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	public static final int DLG_WIDTH = 320;
	public static final int DLG_HEIGHT = 500;
	
	
	private static final int DLG_PADDING_WIDTH = 80;
	private static final int DLG_PADDING_HEIGHT = 150;
	
	private Context mContext = null;
	public CUtils(Context _context){
		mContext = _context;
	}
	
	public boolean checkStringValidity(String _sStr){
		if (_sStr == null || _sStr.trim().length() <= 0)
			return false;
		return true;
	}
	
	/**
	 * Returns {width, height} of the default display minus fixed margins; a 1080x1920 display
	 * gives {1000, 1770}.
	 */
	public int[] getDialogSize(){
    	WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    	Display display = wm.getDefaultDisplay();
    	int[] nResolution = new int[2];
    	nResolution[0] = display.getWidth() - DLG_PADDING_WIDTH;
    	nResolution[1] = display.getHeight() - DLG_PADDING_HEIGHT;
    	return nResolution;
	}

	/**
	 * Keys and values are paired by index and written together in one commit; _sValue must be at
	 * least as long as _sKey.
	 */
	public void setPreference(String _sPrefsName, String[] _sKey, String[] _sValue){
		SharedPreferences oPrefs = mContext.getSharedPreferences(_sPrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor oEdit = oPrefs.edit();
		for (int i = 0; i < _sKey.length; i++)
			oEdit.putString(_sKey[i], _sValue[i]);
		oEdit.commit();
	}
	
	public SharedPreferences getPreference(String _sPrefsName){
		return mContext.getSharedPreferences(_sPrefsName, Context.MODE_PRIVATE);
	}
	
	public boolean IsNotEmpty(String _sValue){
		if (_sValue == null || _sValue.trim().length() <= 0)
			return false;
		else
			return true;
	}
	
	public boolean IsEmpty(String _sValue){
		return !IsNotEmpty(_sValue);
	}
	
	/**
	 * Pressing the single positive button cancels the given _dialog as well as closing this alert.
	 */
	public void showAlertDialog(final Dialog _dialog, String _sMessage) {
        AlertDialog.Builder oAlertDlg = new AlertDialog.Builder(mContext);
        oAlertDlg.setMessage(_sMessage);
        oAlertDlg.setPositiveButton("확인", new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                _dialog.cancel();
            }
        });
        oAlertDlg.show();
    }
	
	/**
	 * The pattern yields fourteen digits with no separators, so the results sort in time order as
	 * plain strings.
	 */
	public String getCurrentDateTime(){
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat ( "yyyyMMddHHmmss", Locale.KOREA );
		Date currentTime = new Date ( );
		return mSimpleDateFormat.format ( currentTime );
	}
}
