/*
 * Runs CFacebook.request off the caller's thread. Each call starts its own Thread, which makes the
 * blocking request and hands the text or the exception to the RequestListener. _state is passed
 * back unchanged, so the caller can match each answer to its call.
 */
package com.beldator.lib.facebook;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Runs CFacebook.request on its own thread and reports to the listener from that thread. The
 * response text, an error answer too, goes to onComplete; the listener parses it.
 */
class CFbAsyncRunner {
	private CFacebook mFacebook = null;
	private CFbData mFbData = null;
	
	public CFbAsyncRunner(CFacebook _facebook, CFbData _fbData) {
		mFacebook = _facebook;
		mFbData = _fbData;
	}
	
	/**
	 * A GET of _sGraphPath with no parameters.
	 */
	public void request(String _sGraphPath, RequestListener _listener) {
		request(_sGraphPath, new Bundle(), "GET", _listener, null);
	}
	
	public void request(final String _sGraphPath, final Bundle _params, final String _sMethod, final RequestListener _listener, final Object _state) {
		// A new thread is started for every call, with no pool. Calls run in parallel and may
		// finish in any order, and listener methods run on that thread, so UI work has to be
		// posted back to the main thread.
		new Thread() {
			public void run() {
				try {
					_listener.onComplete(mFacebook.request(_sGraphPath, _params, _sMethod), _state);
				} catch (FileNotFoundException e) {
					_listener.onFileNotFoundException(e, _state);
				} catch (MalformedURLException e) {
					_listener.onMalformedURLException(e, _state);
				} catch (IOException e) {
					_listener.onIOException(e, _state);
				}
			}
		}.start();
	}
	
	public static interface RequestListener {
		public void onComplete(String response, Object state);
		public void onIOException(IOException e, Object state);
		public void onFileNotFoundException(FileNotFoundException e, Object state);
		public void onMalformedURLException(MalformedURLException e, Object state);
		public void onFacebookError(CFbError e, Object state);
	}
}
