/*
 * Posts a status to Twitter on a background thread while a progress dialog shows. If
 * sAttachmentFile names an existing file, it uploads that image with sUploadCont as the message;
 * otherwise it posts sUploadCont as plain text. Both paths authenticate with the consumer key and
 * secret and the stored access token and secret from CTwData. onPostExecute reports the result to
 * innerHandler as MSG_TW_SUCCESS or MSG_TW_FAIL.
 */
package com.beldator.lib.twitter;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.File;

import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;
import twitter4j.media.ImageUpload;
import twitter4j.media.ImageUploadFactory;

class CTwWrite extends AsyncTask<Void, Void, Boolean> {
	private final static String ERR_SEQ = " - ERR0004";
	
	private ProgressDialog mDialog = null;
	private CTwData mTwData = null;

	public CTwWrite(CTwData _twData) {
		mTwData = _twData;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		mDialog = new ProgressDialog(mTwData.activity);
		
		mDialog.setMessage("Writing a comment . . .");
		mDialog.show();
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		mDialog.dismiss();
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean isSuccess = false;
		
		// A named file that is missing sends MSG_TW_ERROR from this thread and then falls back to
		// a text-only post, so a handler receives both that error and the final result.
		if(isFileExist(mTwData.sAttachmentFile)) {
			isSuccess = writeTwitterWithImage();
		} else {
			isSuccess = writeTwitter();
		}
		
		return isSuccess;
	}
	
	@Override
	protected void onPostExecute(Boolean isSuccess) {
		super.onPostExecute(isSuccess);
		
		// doInBackground always returns a non-null Boolean, so unboxing it here cannot fail.
		if(isSuccess) {
			// 성공
			mTwData.sendErrorMessage(null, IGTwitter.MSG_TW_SUCCESS);
			
		} else {
			// 실패
			mTwData.sendErrorMessage(null, IGTwitter.MSG_TW_FAIL);
		}

		mDialog.dismiss();

	}
	
	/**
	 * Replaces CTwData.twitter with a new client, not the one used for OAuth. A null sUploadCont
	 * posts nothing and returns false.
	 */
	private boolean writeTwitter() {
		Boolean bResult = false;
		
	    try {
	    	
	    	// 1. Twitter Object 생성
    	    mTwData.twitter = new TwitterFactory().getInstance();
	    	
	    	// 2. Consumer Key & Secret 설정
	    	mTwData.twitter.setOAuthConsumer(mTwData.sConsumerKey, mTwData.sConsumerSecret);
	    	
	    	// 3. Twitter 의 Access Token 을 설정
	        mTwData.twitter.setOAuthAccessToken(new AccessToken(mTwData.sAccessToken, mTwData.sAccessTokenSecret));
	        
	        if(mTwData.sUploadCont != null) {
	        	// 4. 글 전송 
	        	mTwData.twitter.updateStatus(mTwData.sUploadCont);
				bResult = true;
	        }
		} catch (TwitterException e) {
			bResult = false;
			e.printStackTrace();
		}
		
		return bResult;
	}
    
	/**
	 * An empty or blank name skips the existence check and sends no error message.
	 */
	private boolean isFileExist(String _sAttachFile) {
		boolean isExist = false;
		
		if(checkFileName()) {
			File stFile = new File(_sAttachFile);
			
			if(!stFile.exists()) {
				mTwData.sendErrorMessage("CFacebookSender" + ERR_SEQ + "(" + "Line:" + (new Throwable()).getStackTrace()[0].getLineNumber() + ") : " + " Attachment file not exist", IGTwitter.MSG_TW_ERROR);
			} else {
				isExist = true;
			}
		}
		
		return isExist;
	}
	
	private boolean checkFileName() {
		CTwUtils utils = new CTwUtils(mTwData.activity);
		
		return !utils.isEmpty(mTwData.sAttachmentFile);
	}
	
	/**
	 * Builds its own configuration rather than using the client in CTwData, and uploads through
	 * twitter4j's TWITTER media provider. Any TwitterException returns false.
	 */
	private boolean writeTwitterWithImage() {
		Boolean bResult = false;
		
		try {
			ConfigurationBuilder configBuilder = new ConfigurationBuilder(); 
			configBuilder.setOAuthConsumerKey(mTwData.sConsumerKey);
			configBuilder.setOAuthConsumerSecret(mTwData.sConsumerSecret);
			
			configBuilder.setOAuthAccessToken(mTwData.sAccessToken);
			configBuilder.setOAuthAccessTokenSecret(mTwData.sAccessTokenSecret);
			
			configBuilder.setMediaProvider("TWITTER");
			
			Configuration conf = configBuilder.build();
			ImageUpload imageUpload = new ImageUploadFactory(conf).getInstance();
			File uploadFile = new File(mTwData.sAttachmentFile);
			imageUpload.upload(uploadFile, mTwData.sUploadCont);
			
			bResult = true;
		} catch (TwitterException e) {
        	bResult = false;
			e.printStackTrace();
		}
		
		return bResult;
	}
}
