/*
 * Runs the second OAuth step on a background thread. It exchanges the request token and the PIN
 * held in CTwData for an access token, stores that token back in CTwData, and reports the outcome
 * to innerHandler. It relies on twitter and requestToken having been set earlier, as
 * CRequestAuthToken does. A progress dialog stays up from onPreExecute until onPostExecute or
 * onCancelled.
 */
package com.beldator.lib.twitter;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Message;

import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

class COAuthToken extends AsyncTask<Void, Void, AccessToken> {
	private final static String ERR_SEQ = " - ERR0003";
	
	private ProgressDialog mDialog = null;
	private CTwData mTwData = null;

	public COAuthToken(CTwData _twData) {
		mTwData = _twData;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// The dialog is created only here, so the later dismiss calls rely on onPreExecute having
		// run first, as AsyncTask.execute ensures.
		mDialog = new ProgressDialog(mTwData.activity);
		
		mDialog.setMessage("Request to OAuthToken . . .");
		mDialog.show();
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		mDialog.dismiss();
	}
	
	@Override
	protected AccessToken doInBackground(Void... params) {
		try{
	 		// use the dynamic token
	 		mTwData.accessToken = mTwData.twitter.getOAuthAccessToken(mTwData.requestToken, mTwData.sPin);
	 		
		} catch(TwitterException te) {
			// This sends what=0 from the background thread and drops any earlier accessToken. The
			// null result makes onPostExecute send a second what=0.
			mTwData.accessToken = null;
			mTwData.sendErrorMessage(IGTwitter.CLASS_NAME + ERR_SEQ + "(" + "Line:" + (new Throwable()).getStackTrace()[0].getLineNumber() + ") : " + te.toString(), IGTwitter.MSG_TW_ERROR);
		}

		return mTwData.accessToken;
	}
	
	@Override
	protected void onPostExecute(AccessToken accessToken) {
		super.onPostExecute(accessToken);
		
		if (accessToken == null) {
			// 실패
			Message sendMsg = Message.obtain();
			sendMsg.what = IGTwitter.MSG_TW_ERROR;
			mTwData.innerHandler.sendMessage(sendMsg);
			
		} else {
			// 성공
			Message sendMsg = Message.obtain();
			sendMsg.what = IGTwitter.MSG_TW_USER_AUTH;
			mTwData.innerHandler.sendMessage(sendMsg);
		}
		
		mDialog.dismiss();
	}
}
