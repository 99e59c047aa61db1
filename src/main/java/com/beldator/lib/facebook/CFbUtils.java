/*
 * Helpers for the sign-in code: string preferences kept under a named file, blank-string checks,
 * an image extension test, and reading whole streams or files into bytes. readBytes is static, so
 * CFacebook.request can read response bodies without an instance. parseJson turns a response into
 * a JSONObject or throws CFbError.
 */
package com.beldator.lib.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

class CFbUtils {
	private Context mContext = null;
	
	public CFbUtils(Context _context) {
		mContext = _context;
	}
	
	/**
	 * Keys and values are paired by index. Mode 0 is private; commit writes synchronously.
	 */
	public void setPreference(String _sPrefsName, String[] _sKey, String[] _sValue) {
		SharedPreferences prefs = mContext.getSharedPreferences(_sPrefsName, 0);
		SharedPreferences.Editor editor = prefs.edit();
		
		// _sValue must be at least as long as _sKey; extra values are ignored.
		for(int i = 0; i < _sKey.length; i++) {
			editor.putString(_sKey[i], _sValue[i]);
		} 
		
		// commit blocks until the write finishes; its boolean result is not checked.
		editor.commit();
	}
	
	public SharedPreferences getPreference(String _sPrefsName) {
		return mContext.getSharedPreferences(_sPrefsName, 0);
	}
	
	public boolean isNotEmpty(String _sValue) {
		// null and whitespace-only strings both count as empty.
		return _sValue != null && _sValue.trim().length() > 0;
	}
	
	public boolean isEmpty(String _sValue) {
		return !isNotEmpty(_sValue);
	}
	
	/**
	 * The extension is the text after the last '/' and then the last '.', compared
	 * case-insensitively: jpg, png or bmp.
	 */
	public boolean isImageFile(String _sFile) {
		int nIdx = 0;
		
		nIdx = _sFile.lastIndexOf("/");
		// Example: "/a/b.PNG" gives "b.PNG", then "PNG", which returns true. Without any '/',
		// lastIndexOf gives -1 and the whole string is kept.
		String s = _sFile.substring(nIdx + 1, _sFile.length());
		
		nIdx = s.lastIndexOf(".") + 1;
		String sExt = s.substring(nIdx, s.length());
		
		return sExt.toLowerCase().equals("jpg") || sExt.toLowerCase().equals("png") || sExt.toLowerCase().equals("bmp");
	}
	
	public byte[] getBytesFromFile(File _file) throws IOException {
		// readBytes closes the FileInputStream.
		return readBytes(new FileInputStream(_file));
	}
	
	/**
	 * Reads the stream to its end and closes it.
	 */
	static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads in 8 KB chunks; read may return fewer bytes than asked for, so only nRead bytes
		// are copied each time.
		byte[] buffer = new byte[8192];
		int nRead;
		try {
			while((nRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, nRead);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}
	
	/**
	 * Parses a server response. An "error" object, error_code or error_msg in it throws CFbError
	 * with the server's message.
	 */
	public static JSONObject parseJson(String _sResponse) throws JSONException, CFbError {
		// A body that is not a JSON object, such as an array or HTML, throws JSONException.
		JSONObject json = new JSONObject(_sResponse);
		
		// Checked before error_code, so a response with both reports the error object.
		// getJSONObject throws JSONException if "error" is not an object.
		if(json.has("error")) {
			JSONObject error = json.getJSONObject("error");
			// optString gives an empty string for a missing field, so the message can be as bare
			// as " : ".
			throw new CFbError(error.optString("type") + " : " + error.optString("message"));
		}
		if(json.has("error_code") || json.has("error_msg")) {
			throw new CFbError(json.optString("error_code") + " : " + json.optString("error_msg"));
		}
		
		return json;
	}
}
