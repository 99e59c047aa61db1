/*
 * Runs the first OAuth step on a background thread. It sets the consumer key and secret on the
 * shared twitter client and fetches a request token into CTwData. Back on the UI thread, it sends
 * MSG_TW_LOAD_SITE or MSG_TW_ERROR to innerHandler. COAuthToken later exchanges the stored request
 * token, together with the PIN, for an access token.
 */
package com.beldator.lib.twitter;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Message;

import twitter4j.TwitterException;
import twitter4j.auth.RequestToken;

class CRequestAuthToken extends AsyncTask<Void, Void, RequestToken> {
	private final static String ERR_SEQ = " - ERR0002";
	
	private ProgressDialog mDialog = null;
	private CTwData mTwData = null;
	
	public CRequestAuthToken(CTwData _twData) {
		mTwData = _twData;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// The dialog exists only after this runs, and both onCancelled and onPostExecute dismiss
		// it.
		mDialog = new ProgressDialog(mTwData.activity);
		
		mDialog.setMessage("Request to RequestToken . . .");
		mDialog.show();
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		mDialog.dismiss();
	}
	
	@Override
	protected RequestToken doInBackground(Void... params) {
		try {
			// The consumer key and secret must be in CTwData before execute, because they are
			// applied to the client on every run.
			mTwData.twitter.setOAuthConsumer(mTwData.sConsumerKey, mTwData.sConsumerSecret);
			
			// get a request token
			mTwData.requestToken = mTwData.twitter.getOAuthRequestToken();
		} catch (TwitterException te) {
			// This sends what=0 from the background thread and drops any earlier requestToken, so
			// onPostExecute sends what=0 again.
			mTwData.requestToken = null;
			mTwData.sendErrorMessage(IGTwitter.CLASS_NAME + ERR_SEQ + "(" + "Line:" + (new Throwable()).getStackTrace()[0].getLineNumber() + ") : " + te.toString(), IGTwitter.MSG_TW_ERROR);
		}
		
		return mTwData.requestToken;
	}

	@Override
	protected void onPostExecute(RequestToken requestToken) {
		super.onPostExecute(requestToken);
		
		if (requestToken == null) {
			// 실패
			Message sendMsg = Message.obtain();
			sendMsg.what = IGTwitter.MSG_TW_ERROR;
			mTwData.innerHandler.sendMessage(sendMsg);
			
		} else {
			// 성공
			Message sendMsg = Message.obtain();
			sendMsg.what = IGTwitter.MSG_TW_LOAD_SITE;
			mTwData.innerHandler.sendMessage(sendMsg);
		}

		mDialog.dismiss();
	}
}
