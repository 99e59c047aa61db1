/*
 * Posts a message, optionally with an image, to the signed-in user's Facebook feed or photos and
 * reports the outcome to a caller's Handler. writeFacebook posts directly when a user id and token
 * are stored in preferences. Otherwise it logs out on a background thread and opens the sign-in
 * dialog; after sign-in it fetches "me", saves the id and token, and calls writeFacebook again.
 * All parts share one CFbData, and listeners report through CFbData.sendErrorMessage to mHandler,
 * which maps the internal MSG_FB_* codes to the public RESULT_* codes. setAttachmentFile must come
 * before writeFacebook for the image to be sent.
 */
package com.beldator.lib.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class IGFacebook {
	public static final String CLASS_NAME = "CFacebookSender";
	
	private static final String ERR_SEQ = " - ERR0001";
	public static final int MSG_FB_ERROR = 0;
	public static final int MSG_FB_AUTH = 1;
	public static final int MSG_FB_SUCCESS = 2;
	public static final int MSG_FB_FAIL = 3;
	private static final String KEY_ID = "USER_ID";
	private static final String KEY_TOKEN = "TOKEN";
	/**
	 * Name of the preference file holding the user id and token; it joins a fixed prefix with
	 * CLASS_NAME.
	 */
	private final String PACKAGE_NAME = "net.ilgoo.lib.facebook." + CLASS_NAME;
	/**
	 * Public codes delivered to the caller's Handler as msg.what.
	 */
	public static final int RESULT_AUTH_FAIL = 58;
	public static final int RESULT_WRITE_SUCCESS = 5840;
	public static final int RESULT_WRITE_FAILE = 58415;
	
	private CFbData mFbData = null;
	private CFbAsyncRunner mAsyncRunner = null;
	/**
	 * Maps MSG_FB_ERROR, MSG_FB_SUCCESS and MSG_FB_FAIL to RESULT_AUTH_FAIL, RESULT_WRITE_SUCCESS
	 * and RESULT_WRITE_FAILE; any other code, such as MSG_FB_AUTH, is forwarded with what left at
	 * 0 from Message.obtain.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Message sendMsg = Message.obtain();
			switch( msg.what ) {
				case MSG_FB_ERROR:
					sendMsg.what = RESULT_AUTH_FAIL;
				break;
				case MSG_FB_SUCCESS:	// '자 쓰세요' 성공
					sendMsg.what = RESULT_WRITE_SUCCESS;
				break;
				case MSG_FB_FAIL:	// '자 쓰세요' 실패 
					sendMsg.what = RESULT_WRITE_FAILE;
				break;
			}
			if( mFbData.outerHandler != null ) {
				mFbData.outerHandler.sendMessage(sendMsg);
			}
		}
	};
	
	/**
	 * innerHandler is this object's mHandler, so a report from any part reaches _handler. The
	 * dialog size is the screen size minus the CFbInfo padding: a 720 x 1280 display gives 640 x
	 * 1130.
	 */
	public IGFacebook( Activity _activity, Handler _handler, String _sAppID ) {
		mFbData = new CFbData();
		mFbData.facebook = new CFacebook( mFbData );
		mFbData.activity = _activity;
		mFbData.outerHandler = _handler;
		mFbData.innerHandler = mHandler;
		mFbData.sAppID = _sAppID;
		Display display = ((WindowManager)(_activity.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();
		mFbData.nDlgWidth = display.getWidth() - CFbInfo.DLG_PADDING_WIDTH;
		mFbData.nDlgHeight = display.getHeight() - CFbInfo.DLG_PADDING_HEIGHT;
		
		mAsyncRunner = new CFbAsyncRunner( mFbData.facebook, mFbData );
	}
	
	public String getLastError() {
		return mFbData.sError;
	}
	
	public void setDialogSize( int _nWidth, int _nHeight ) {
		mFbData.nDlgWidth = _nWidth;
		mFbData.nDlgHeight = _nHeight;
	}
	
	/**
	 * The path is stored even when rejected, so a later writeFacebook still sees it; false is
	 * returned and the last error set when CFbUtils does not class the file as an image.
	 */
	public boolean setAttachmentFile( String _sAttachmentFile ) {
		boolean bValid = true;
		mFbData.sAttachmentFile = _sAttachmentFile;
		CFbUtils utils = new CFbUtils( mFbData.activity );
		if( !utils.isImageFile( mFbData.sAttachmentFile )) {
			bValid = false;
			mFbData.sError = "Facebook attachment only use image file";
		}
		return bValid;
	}
	
	/**
	 * Returns false only for a failure raised while this method runs; the post's own result
	 * arrives later through mHandler. An id or token that is empty, the default when none is
	 * saved, leads to sign-in instead.
	 */
	public boolean writeFacebook( String _sContent ) {
		Log.e("123123", "writeFacebook");
		boolean bResult = true;
		mFbData.sContent = _sContent;
		CFbUtils utils = new CFbUtils( mFbData.activity );
		SharedPreferences prefs = utils.getPreference( PACKAGE_NAME );
		String sFbID = prefs.getString(KEY_ID, "");
		String sFbToken = prefs.getString(KEY_TOKEN, "");
		String sType = "/feed";
		if ( utils.isNotEmpty( sFbID ) && utils.isNotEmpty( sFbToken ) ) {
			Bundle parameters = new Bundle();
			parameters.putString("message", mFbData.sContent);

			// An existing attachment sends the request to "<id>/photos" with the file bytes keyed
			// by the path; otherwise it goes to "<id>/feed" with only the message.
			if (isFileExist( mFbData.sAttachmentFile )) {
				File fileUp = new File(mFbData.sAttachmentFile );
				try {
					byte[] byFileData = utils.getBytesFromFile(fileUp);
					parameters.putByteArray( mFbData.sAttachmentFile, byFileData);
					sType = "/photos";
				}catch (IOException e) {
					bResult = false;
					mFbData.sendErrorMessage( CLASS_NAME + ERR_SEQ + "(Line:" + new Throwable().getStackTrace()[0].getLineNumber() + ") : " + e.toString(), MSG_FB_ERROR);
				}
			}
			mFbData.facebook.setAccessToken(sFbToken);
			mAsyncRunner.request( sFbID + sType, parameters, "POST", new CFBPostRequestListener(), null);
		} else { // 처음 로그인하는 경우
			try {
				// Any earlier session is cleared on its own thread while authorize opens the
				// sign-in dialog here.
				new Thread(new Runnable() {
					public void run() {
						try {
							mFbData.facebook.logout(mFbData.activity);
						} catch (Exception ex) {
						   ex.printStackTrace();
						}
					}
				}).start();

				// After the dialog, CFBLoginDialogListener leads through CFacebookRequestListener
				// and saveFacebookKey back into writeFacebook.
				mFbData.facebook.authorize( mFbData.activity, CFbInfo.PERMISSIONS, new CFBLoginDialogListener());
			} catch(Exception e) {
				bResult = false;
				mFbData.sendErrorMessage( CLASS_NAME + ERR_SEQ + "(Line:" + new Throwable().getStackTrace()[0].getLineNumber() + ") : " + e.toString(), MSG_FB_ERROR);
			}
		}
		
		return bResult;
	}
	
	/**
	 * Persists the id and token, then retries writeFacebook with the saved content, which takes
	 * the posting branch once both saved values are non-empty.
	 */
	private void saveFacebookKey(String _sFbID, String _sFbToken) {
		String[] sKeys = { KEY_ID, KEY_TOKEN };
		String[] sValues = { _sFbID, _sFbToken };
		CFbUtils utils = new CFbUtils( mFbData.activity );
		utils.setPreference( PACKAGE_NAME, sKeys, sValues );
		writeFacebook( mFbData.sContent );
	}
	
	/**
	 * With no path set, returns false without reporting; reports MSG_FB_ERROR only when a path is
	 * set but no file exists there.
	 */
	private boolean isFileExist( String _sAttachFile ) {
		boolean bExist = false;
		if( checkFileName() ) {
			File stFile = new File( _sAttachFile );
			if( !stFile.exists() ) {
				mFbData.sendErrorMessage( CLASS_NAME + ERR_SEQ + "(Line:" + new Throwable().getStackTrace()[0].getLineNumber() + ") : " + " Attachment file not exist", MSG_FB_ERROR );
			} else {
				bExist = true;
			}
		}
		return bExist;
	}
	
	private boolean checkFileName() {
		CFbUtils utils = new CFbUtils( mFbData.activity );
		return !utils.isEmpty( mFbData.sAttachmentFile );
	}
	
	/**
	 * Each request failure goes out as MSG_FB_ERROR, which the caller sees as RESULT_AUTH_FAIL;
	 * subclasses supply only onComplete.
	 */
	public abstract class BaseRequestListener implements CFbAsyncRunner.RequestListener {
		public void onMalformedURLException(MalformedURLException e, final Object state) { mFbData.sendErrorMessage( e.toString(), MSG_FB_ERROR ); }
		public void onIOException(final IOException e, final Object state) { mFbData.sendErrorMessage( e.toString(), MSG_FB_ERROR ); }
		public void onFileNotFoundException(final FileNotFoundException e, final Object state) { mFbData.sendErrorMessage( e.toString(), MSG_FB_ERROR ); }
		public void onFacebookError(final CFbError e, final Object state) { mFbData.sendErrorMessage( e.toString(), MSG_FB_ERROR ); }
	}
	/**
	 * Empty defaults for the error and cancel callbacks, leaving subclasses to supply onComplete.
	 */
	public abstract class BaseDialogListener implements CFacebook.DialogListener {
		public void onFacebookError(CFbError e) {}
		public void onError(CFbDialogError e) {}
		public void onCancel() {}
	}
	
	// 로그인 결과 처리 리스너
	public final class CFBLoginDialogListener implements CFacebook.DialogListener {
	    /**
	     * The profile request runs only when the dialog left a valid session; otherwise nothing is
	     * reported to the caller.
	     */
	    public void onComplete(Bundle values) {
	    	try {
				if ( mFbData.facebook.isSessionValid() ) {
					mAsyncRunner.request("me", new CFacebookRequestListener());
				}
			} catch (Exception e) {
				mFbData.sendErrorMessage( CLASS_NAME + ERR_SEQ + "(Line:" + new Throwable().getStackTrace()[0].getLineNumber() + ") : " + e.toString(), MSG_FB_ERROR );
			}
	    }
	
	    public void onFacebookError(CFbError e) {
	    	mFbData.sendErrorMessage( CLASS_NAME + ERR_SEQ + "(Line:" + new Throwable().getStackTrace()[0].getLineNumber() + ") : " + e.toString(), MSG_FB_ERROR );
	    }
	
	    public void onError(CFbDialogError e) {
	    	mFbData.sendErrorMessage( CLASS_NAME + ERR_SEQ + "(Line:" + new Throwable().getStackTrace()[0].getLineNumber() + ") : " + e.toString(), MSG_FB_ERROR );
	    }
	
	    /**
	     * Cancelling sign-in sends no message, so the caller receives no result.
	     */
	    public void onCancel() {
	    }
	}
	
	// Asynchronous Listener
	public class CFacebookRequestListener extends BaseRequestListener {
		/**
		 * A parse error is reported, but the method goes on with the empty id, which the check
		 * below rejects, so nothing is saved.
		 */
		public void onComplete(final String response, final Object state) {
		  try {
			  String sSnsId = "";
			  try {
				  sSnsId = CFbUtils.parseJson(response).getString("id");
			  } catch (CFbError e) {
				  mFbData.sendErrorMessage( CLASS_NAME + ERR_SEQ + "(Line:" + new Throwable().getStackTrace()[0].getLineNumber() + ") : " + e.toString(), MSG_FB_ERROR );
			  }
			  if ( mFbData.facebook.isSessionValid() && sSnsId != null && sSnsId.trim().length() > 0 ) {
				  saveFacebookKey( sSnsId, mFbData.facebook.getAccessToken() );
			  }
			  
		  } catch (Exception e) {
			mFbData.sendErrorMessage( CLASS_NAME + ERR_SEQ + "(Line:" + new Throwable().getStackTrace()[0].getLineNumber() + ") : " + e.toString(), MSG_FB_ERROR );
		  }
		}
	}
	
	/**
	 * An error answer or a failed request reports MSG_FB_FAIL; an error answer also drops the
	 * stored id and token, so the next write signs in again.
	 */
	public class CFBPostRequestListener implements CFbAsyncRunner.RequestListener{

		/**
		 * The parsed result is not used; getting past parseJson without a CFbError is what marks
		 * success.
		 */
		public void onComplete(String response, Object state) {
			try {
				CFbUtils.parseJson(response);
				mFbData.sendErrorMessage( null, MSG_FB_SUCCESS );
			} catch (CFbError e) {
				new CFbUtils( mFbData.activity ).setPreference( PACKAGE_NAME, new String[] { KEY_ID, KEY_TOKEN }, new String[] { "", "" } );
				mFbData.sendErrorMessage( e.toString(), MSG_FB_FAIL );
			} catch (Exception e) {
				mFbData.sendErrorMessage( e.toString(), MSG_FB_FAIL );
			}
		}
		
		public void onIOException(IOException e, Object state) { mFbData.sendErrorMessage( e.toString(), MSG_FB_FAIL ); }
		public void onFileNotFoundException(FileNotFoundException e, Object state) { mFbData.sendErrorMessage( e.toString(), MSG_FB_FAIL ); }
		public void onMalformedURLException(MalformedURLException e,  Object state) { mFbData.sendErrorMessage( e.toString(), MSG_FB_FAIL ); }
		public void onFacebookError(CFbError e, Object state) { mFbData.sendErrorMessage( e.toString(), MSG_FB_FAIL ); }
	}
}
