/*
 * Holds the state shared by IGFacebook, CFacebook and CFbAsyncRunner for one sign-in and post: app
 * id, activity, both handlers, token fields, content, attachment path, dialog size and the last
 * error text.
 */
package com.beldator.lib.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class CFbData {
	public final long REFRESH_TOKEN_BARRIER = 0;
	public String sAppID = null;
	public Activity activity = null;
	public Handler outerHandler = null;
	public Handler innerHandler = null;
	public String sAccessToken = null;
	public long lLastAccessUpdate = 0;
	public long lAccessExpires = 0;
	public String[] sarAuthPermissions = null;
	public int nAuthActivityCode = 0;
	public CFacebook facebook = null;
	public String sContent = null;
	public String sAttachmentFile = null;
	public int nDlgWidth = 0;
	public int nDlgHeight = 0;
	public String sError = null;
	
	/**
	 * A null text keeps the previous sError; the code becomes msg.what, and nothing is sent while
	 * innerHandler is unset.
	 */
	public void sendErrorMessage( String _sError, int _nErrorCode ) {
		Message sendMsg = Message.obtain();
		sendMsg.what = _nErrorCode;
		if( _sError != null ) {
			sError = _sError;
		}
		if( innerHandler != null ) {
			innerHandler.sendMessage(sendMsg);
		}
	}
}
