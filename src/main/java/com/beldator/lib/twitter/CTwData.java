/*
 * Holds the shared state for one Twitter session, passed to every task: the twitter4j client,
 * OAuth tokens and keys, the text and image to post, two handlers, and the last error text. Tasks
 * report results through sendErrorMessage and innerHandler.
 */
package com.beldator.lib.twitter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import twitter4j.Twitter;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

class CTwData {
    public static final Uri CALLBACK_URL = Uri.parse("pnfnote://twitter");
	
	public Activity 	activity	= null;
	public Twitter 		twitter 	= null;
	public Handler 		innerHandler = null;
	public Handler 		outerHandler = null;
	public RequestToken	requestToken = null;
	public AccessToken  accessToken	= null;
	public String 		sPin 		= null;
	public String 		sAccessToken 		= null;
	public String 		sAccessTokenSecret 	= null;
	public String 		sUser 		= null;
	public String 		sUploadCont = null;
	public String 		sAttachmentFile=null;
	public String 		sConsumerKey	= null;
	public String 		sConsumerSecret	= null;
	public String 		sError = null;
	
	/**
	 * Sends an empty Message whose what is _nErrorCode. A null _sError keeps the previous sError.
	 * With no innerHandler the message is dropped, but sError is still updated.
	 */
	public void sendErrorMessage(String _sError, int _nErrorCode) {
		Message sendMsg = Message.obtain();
		sendMsg.what = _nErrorCode;
		if(_sError != null) sError = _sError;
		
		if(innerHandler != null) {
			innerHandler.sendMessage(sendMsg);
		}
	}
}
