/*
 * Client for the graph server. authorize builds a login URL from the app id in CFbData and opens
 * CFbLoginDialog. That dialog's WebView client catches the redirect, stores the token and expiry
 * through setAccessToken and setAccessExpires, and then reports to the DialogListener. request
 * adds the stored token to every call and sends it as a query string, a form body or a multipart
 * body. isSessionValid reads the same CFbData fields, and logout clears them along with the
 * WebView cookies.
 */
package com.beldator.lib.facebook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Signs in through the dialog and sends graph requests. The token and its expiry live in the
 * shared CFbData.
 */
class CFacebook {
	/**
	 * Separates the parts of a multipart body. The Content-Type header and encodeMultipart must
	 * use this same value, and it must not occur inside any part's data.
	 */
	private static final String BOUNDARY = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f";
	
	private CFbData mFbData = null;
	
	public CFacebook(CFbData _fbData) {
		mFbData = _fbData;
	}
	
	public void setAccessToken(String _sToken) {
		mFbData.sAccessToken = _sToken;
	}
	
	public String getAccessToken() {
		return mFbData.sAccessToken;
	}
	
	/**
	 * _sExpiresIn is in seconds from now; "0" or null means the token does not expire.
	 */
	public void setAccessExpires(String _sExpiresIn) {
		if(_sExpiresIn == null || _sExpiresIn.equals("0")) {
			mFbData.lAccessExpires = 0;
		} else {
			// Example: "3600" read at clock T gives T + 3,600,000 ms. A non-numeric value makes
			// Long.parseLong throw NumberFormatException.
			mFbData.lAccessExpires = System.currentTimeMillis() + Long.parseLong(_sExpiresIn) * 1000L;
		}
	}
	
	/**
	 * A token is held and has not expired (an expiry of 0 never expires).
	 */
	public boolean isSessionValid() {
		// A null token is never valid, whatever the expiry. After logout the token is null and the
		// expiry is 0, so this returns false.
		return getAccessToken() != null
				&& (mFbData.lAccessExpires == 0 || System.currentTimeMillis() < mFbData.lAccessExpires);
	}
	
	/**
	 * Opens the sign-in dialog. On the redirect the token and expiry are stored and _listener gets
	 * the redirect's values.
	 */
	public void authorize(Activity _activity, String[] _sarPermissions, DialogListener _listener) {
		// Stored in CFbData before the dialog opens, whatever the dialog's outcome turns out to
		// be.
		mFbData.sarAuthPermissions = _sarPermissions;
		
		Bundle params = new Bundle();
		params.putString("client_id", mFbData.sAppID);
		params.putString("redirect_uri", CFbInfo.REDIRECT_URI);
		// The token is expected back in the redirect URL itself, which shouldOverrideUrlLoading
		// parses; no other code path receives it.
		params.putString("type", "user_agent");
		params.putString("display", "touch");
		if(_sarPermissions != null && _sarPermissions.length > 0) {
			// Example: {"a", "b"} becomes the scope value a,b, which encodeUrl then
			// percent-encodes. A null or empty array leaves scope out.
			params.putString("scope", String.join(",", _sarPermissions));
		}
		
		// show() runs the dialog's onCreate, and onCreate loads this URL.
		new CFbLoginDialog(_activity, CFbInfo.DIALOG_BASE_URL + CFbInfo.LOGIN + "?" + encodeUrl(params), _listener).show();
	}
	
	/**
	 * Drops the sign-in cookies and the session's token.
	 */
	public void logout(Context _context) {
		// With a null callback, nothing waits for the cookie removal to finish.
		CookieManager.getInstance().removeAllCookies(null);
		setAccessToken(null);
		// A null expiry stores 0, so only the null token makes the session invalid.
		setAccessExpires(null);
	}
	
	/**
	 * Sends _sMethod to GRAPH_BASE_URL + _sGraphPath with the access token. A byte[] parameter
	 * makes it a multipart upload with that parameter as a file part. Returns the response body,
	 * the error body on an HTTP error.
	 */
	public String request(String _sGraphPath, Bundle _params, String _sMethod) throws MalformedURLException, IOException {
		// Works on a copy, so adding the token does not change the caller's Bundle.
		Bundle params = new Bundle(_params);
		if(getAccessToken() != null) {
			params.putString(CFbInfo.TOKEN, getAccessToken());
		}
		
		boolean bMultipart = false;
		// One byte[] value anywhere in the parameters is enough to make the whole request
		// multipart.
		for(String sKey : params.keySet()) {
			if(params.get(sKey) instanceof byte[]) {
				bMultipart = true;
			}
		}
		
		String sUrl = CFbInfo.GRAPH_BASE_URL + _sGraphPath;
		// For GET, every string parameter goes in the URL, byte[] values are dropped by encodeUrl,
		// and no body is written.
		if(_sMethod.equals("GET")) {
			sUrl = sUrl + "?" + encodeUrl(params);
		}
		
		HttpURLConnection conn = (HttpURLConnection)new URL(sUrl).openConnection();
		// An unsupported method name makes setRequestMethod throw ProtocolException, which is an
		// IOException.
		conn.setRequestMethod(_sMethod);
		
		if(!_sMethod.equals("GET")) {
			byte[] byBody;
			if(bMultipart) {
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				byBody = encodeMultipart(params);
			} else {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				byBody = encodeUrl(params).getBytes("UTF-8");
			}
			// The Content-Type header must be set before getOutputStream connects, because request
			// properties cannot be changed once the connection is open.
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(byBody);
			out.close();
		}
		
		// getResponseCode waits for the reply. For codes of 400 and above, getInputStream would
		// throw (FileNotFoundException for 404), so the error body is read instead and the caller
		// gets the server's error text. If there is no error stream, getInputStream is still
		// called and throws.
		InputStream in = conn.getResponseCode() >= 400 && conn.getErrorStream() != null ? conn.getErrorStream() : conn.getInputStream();
		try {
			// readBytes closes the stream, and disconnect runs even when reading throws.
			return new String(CFbUtils.readBytes(in), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}
	
	/**
	 * The string parameters as key=value pairs joined by '&'.
	 */
	private static String encodeUrl(Bundle _params) {
		StringBuilder sb = new StringBuilder();
		for(String sKey : _params.keySet()) {
			Object value = _params.get(sKey);
			// Non-string values, byte[] included, are skipped, and pairs follow the Bundle's key
			// order. Example: {a="x y", b=bytes} gives a=x%20y.
			if(value instanceof String) {
				if(sb.length() > 0) {
					sb.append("&");
				}
				sb.append(Uri.encode(sKey)).append("=").append(Uri.encode((String)value));
			}
		}
		return sb.toString();
	}
	
	private static byte[] encodeMultipart(Bundle _params) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for(String sKey : _params.keySet()) {
			Object value = _params.get(sKey);
			if(value instanceof String) {
				// Names and values are written unescaped, and each part ends with CRLF before the
				// next boundary line.
				body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + sKey + "\"\r\n\r\n"
						+ value + "\r\n").getBytes("UTF-8"));
			} else if(value instanceof byte[]) {
				// The key also serves as the file name, and the bytes follow the blank line raw.
				body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + sKey + "\"; filename=\"" + sKey
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				body.write((byte[])value);
				body.write("\r\n".getBytes("UTF-8"));
			}
		}
		// The closing boundary ends with "--", which marks the end of the body.
		body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		return body.toByteArray();
	}
	
	/**
	 * The query and fragment values of a redirect URL.
	 */
	private static Bundle parseUrl(String _sUrl) {
		// The redirect carries its values after '#'. That '#' becomes '?' when the URL has no
		// query, or '&' when it has one, so the fragment's pairs read as query parameters.
		// Example: R#access_token=t&expires_in=60 becomes R?access_token=t&expires_in=60.
		Uri uri = Uri.parse(_sUrl.indexOf('?') < 0 ? _sUrl.replace('#', '?') : _sUrl.replace('#', '&'));
		Bundle values = new Bundle();
		// For a repeated name, getQueryParameter returns the first value, decoded.
		for(String sName : uri.getQueryParameterNames()) {
			values.putString(sName, uri.getQueryParameter(sName));
		}
		return values;
	}
	
	/**
	 * onComplete receives the redirect's values. onFacebookError covers a redirect error or a
	 * missing token, onError a page load failure, and onCancel the cancel link, back, or a touch
	 * outside.
	 */
	public static interface DialogListener {
		public void onComplete(Bundle values);
		public void onFacebookError(CFbError e);
		public void onError(CFbDialogError e);
		public void onCancel();
	}
	
	/**
	 * The sign-in page in a WebView, sized to the dialog size in CFbData.
	 */
	private class CFbLoginDialog extends Dialog {
		private String msUrl = null;
		private DialogListener mListener = null;
		
		public CFbLoginDialog(Context _context, String _sUrl, DialogListener _listener) {
			super(_context);
			msUrl = _sUrl;
			mListener = _listener;
			// Back or a touch outside cancels the sign-in.
			setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					mListener.onCancel();
				}
			});
		}
		
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Must run before any content is added, or requestWindowFeature throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			LinearLayout linLayout = new LinearLayout(getContext());
			WebView webView = new WebView(getContext());
			webView.setWebViewClient(new CFbWebViewClient());
			webView.getSettings().setJavaScriptEnabled(true);
			linLayout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			// The dialog takes its size from nDlgWidth and nDlgHeight in CFbData, and the WebView
			// fills that area.
			addContentView(linLayout, new LinearLayout.LayoutParams(mFbData.nDlgWidth, mFbData.nDlgHeight));
			webView.loadUrl(msUrl);
		}
		
		private class CFbWebViewClient extends WebViewClient {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only the redirect and cancel URLs are handled here; returning false lets the
				// WebView load every other page itself.
				if(url.startsWith(CFbInfo.REDIRECT_URI)) {
					Bundle values = parseUrl(url);
					// Either "error" or "error_type" marks a sign-in that did not succeed.
					String sError = values.getString("error");
					if(sError == null) {
						sError = values.getString("error_type");
					}
					// The dialog closes on every redirect outcome before the listener is told.
					dismiss();
					if(sError != null) {
						mListener.onFacebookError(new CFbError(sError));
					} else if(values.getString(CFbInfo.TOKEN) == null) {
						mListener.onFacebookError(new CFbError("No access token in " + url));
					} else {
						// The token and expiry are stored before onComplete runs, so the listener
						// can already call request or isSessionValid.
						setAccessToken(values.getString(CFbInfo.TOKEN));
						setAccessExpires(values.getString(CFbInfo.EXPIRES));
						mListener.onComplete(values);
					}
					return true;
				}
				if(url.startsWith(CFbInfo.CANCEL_URI)) {
					dismiss();
					mListener.onCancel();
					return true;
				}
				return false;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Any load error closes the dialog, and the listener gets the error code,
				// description and failing URL joined into one message.
				super.onReceivedError(view, errorCode, description, failingUrl);
				dismiss();
				mListener.onError(new CFbDialogError(errorCode + " " + description + " : " + failingUrl));
			}
		}
	}
}
