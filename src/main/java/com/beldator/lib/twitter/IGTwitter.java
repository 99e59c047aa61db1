/*
 * Posts a status through twitter4j, running an OAuth PIN login in this dialog only when no access
 * token is saved. writeTwitter reads the saved token, secret and screen name, then either starts
 * CTwWrite or shows the dialog; the dialog's onCreate builds a WebView and starts
 * CRequestAuthToken. The handler then loads the authorization page, the GETPINNUMBER bridge reads
 * the PIN and starts COAuthToken, and MSG_TW_USER_AUTH saves the token, closes the dialog and
 * calls writeTwitter again. State is shared through CTwData, and outcomes reach the caller's
 * handler as RESULT_* codes.
 */
package com.beldator.lib.twitter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import twitter4j.TwitterFactory;

public class IGTwitter extends Dialog {

    private static final String PACKAGE_NAME = "net.ilgoo.lib.twitter";
    public static final String CLASS_NAME = "CTwitterSender";
    private static final String KEY_TOKEN = "TOKEN";
    private static final String KEY_TOKEN_SECRET = "TOKEN_SECRET";
    private static final String KEY_ID = "USER_ID";
    private static final String ERR_SEQ = " - ERR0001";
    /**
     * These are sent as Message.what to the caller's handler and are separate from the MSG_TW_*
     * codes handled internally.
     */
    public static final int RESULT_AUTH_FAIL = 115;
    public static final int RESULT_WRITE_SUCCESS = 11540;
    public static final int RESULT_WRITE_FAIL = 1154089;
    private WebView mWebView = null;
    private CTwData mTwData = null;
    /**
     * Written on the UI thread by the WebView client and read on the JavaScript bridge thread in
     * showHTML.
     */
    private volatile boolean mbAuthPageLoaded = false;
    public static final int MSG_TW_ERROR = 0;
    public static final int MSG_TW_LOAD_SITE = 1;
    public static final int MSG_TW_USER_AUTH = 2;
    public static final int MSG_TW_SUCCESS = 3;
    public static final int MSG_TW_FAIL = 4;

    /**
     * Bound to the Looper of the thread that constructs the dialog. The error, success and failure
     * codes are translated to RESULT_* codes and dropped when no outer handler was given.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Message sendMsg;
            switch (msg.what) {
                case MSG_TW_ERROR:
                    sendMsg = Message.obtain();
                    sendMsg.what = RESULT_AUTH_FAIL;
                    if (mTwData.outerHandler != null) {
                        mTwData.outerHandler.sendMessage(sendMsg);
                    }
                    break;
                case MSG_TW_LOAD_SITE:
                    // mTwData.requestToken must be set before this message arrives. The script
                    // injected in onPageFinished calls the bridge by this name.
                    mWebView.loadUrl(mTwData.requestToken.getAuthorizationURL());
                    mWebView.addJavascriptInterface(new CJavaScriptInterface(), "GETPINNUMBER");
                    break;
                case MSG_TW_USER_AUTH:
                    // Saved under the keys writeTwitter reads, so the retry below finds full
                    // credentials and posts sUploadCont instead of reopening the dialog.
                    String[] sKeys = {KEY_TOKEN, KEY_TOKEN_SECRET, KEY_ID};
                    String[] sValues = {mTwData.accessToken.getToken(), mTwData.accessToken.getTokenSecret(), mTwData.accessToken.getScreenName()};
                    CTwUtils utils = new CTwUtils(mTwData.activity);
                    utils.setPreference(PACKAGE_NAME, sKeys, sValues);
                    cancel();
                    writeTwitter(mTwData.sUploadCont);
                    break;
                case MSG_TW_SUCCESS:
                    sendMsg = Message.obtain();
                    sendMsg.what = RESULT_WRITE_SUCCESS;
                    if (mTwData.outerHandler != null) {
                        mTwData.outerHandler.sendMessage(sendMsg);
                    }
                    break;
                case MSG_TW_FAIL:
                    sendMsg = Message.obtain();
                    sendMsg.what = RESULT_WRITE_FAIL;
                    if (mTwData.outerHandler != null) {
                        mTwData.outerHandler.sendMessage(sendMsg);
                    }
                    break;
            }
        }
    };

    public IGTwitter(Activity _activity, Handler _handler, String _sKey, String _sSecret) {
        super(_activity);

        mTwData = new CTwData();
        mTwData.activity = _activity;
        mTwData.twitter = new TwitterFactory().getInstance();
        mTwData.innerHandler = mHandler;
        mTwData.outerHandler = _handler;
        mTwData.sConsumerKey = _sKey;
        mTwData.sConsumerSecret = _sSecret;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Width and height come from getDialogSize indexes 0 and 1, and setWidgets also starts the
        // request-token task.
        if (mTwData.activity != null) {
            CTwUtils utils = new CTwUtils(mTwData.activity);
            LinearLayout linLayout = new LinearLayout(mTwData.activity);
            LinearLayout.LayoutParams linLayoutParam = new LinearLayout.LayoutParams(utils.getDialogSize()[0], utils.getDialogSize()[1]);

            setWidgets(linLayout);
            addContentView(linLayout, linLayoutParam);
        }
    }

    public String getLastError() {
        return mTwData.sError;
    }

    /**
     * Always returns true. Credentials are reread on every call, and the content is stored first
     * so the post-login retry can reuse it. When credentials are saved, empty content starts
     * nothing and sends no result.
     */
    public boolean writeTwitter(String _sContent) {
        CTwUtils utils = new CTwUtils(mTwData.activity);

        SharedPreferences prefs = utils.getPreference(PACKAGE_NAME);

        mTwData.sAccessToken = prefs.getString(KEY_TOKEN, "");
        mTwData.sAccessTokenSecret = prefs.getString(KEY_TOKEN_SECRET, "");
        mTwData.sUser = prefs.getString(KEY_ID, "");

        mTwData.sUploadCont = _sContent;
        if (utils.isNotEmpty(mTwData.sAccessToken) && utils.isNotEmpty(mTwData.sAccessTokenSecret) && utils.isNotEmpty(mTwData.sUser)) {
            if (utils.isNotEmpty(_sContent)) {
                CTwWrite registAsyncTask = new CTwWrite(mTwData);
                registAsyncTask.execute();
            }
        } else {
            show();
        }

        return true;
    }

    /**
     * The path is kept even when it is rejected. In that case the method returns false and sets
     * the text that getLastError returns.
     */
    public boolean setAttachmentFile(String _sAttachmentFile) {
        boolean bResult = true;
        mTwData.sAttachmentFile = _sAttachmentFile;

        CTwUtils utils = new CTwUtils(mTwData.activity);
        if (utils.isImageFile(mTwData.sAttachmentFile) == false) {
            bResult = false;
            mTwData.sError = "Twitter attachment only use image file";
        }
        return bResult;
    }

    private boolean setWidgets(LinearLayout _linLayout) {
        boolean bResult = true;

        try {
            LinearLayout.LayoutParams linLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

            // JavaScript must be enabled for the javascript: URL injected in onPageFinished. Any
            // exception here is reported as MSG_TW_ERROR and makes the method return false.
            mWebView = new WebView(mTwData.activity);
            mWebView.setWebViewClient(new CTvWebViewClient());
            mWebView.getSettings().setJavaScriptEnabled(true);

            CRequestAuthToken requestAuthToken = new CRequestAuthToken(mTwData);
            requestAuthToken.execute();

            _linLayout.addView(mWebView, linLayoutParam);
        } catch (Exception e) {
            bResult = false;
            // The line reported is where this Throwable is built, not where the exception arose.
            mTwData.sendErrorMessage(CLASS_NAME + ERR_SEQ + "(Line:" + new Throwable().getStackTrace()[0].getLineNumber() + ") : " + e.toString(), MSG_TW_ERROR);
        }

        return bResult;
    }

    // Extracts the 7-digit PIN from the inner HTML of the oauth_pin element
    private String parserNumber(String _sPage) {
        // Reads the sixth '>'-separated segment (index 5) and takes its first seven characters.
        // Fewer segments or a shorter segment throws an index exception.
        String[] sParser = _sPage.split(">");

        return sParser[5].substring(0, 7);
    }

    /**
     * Matches only scheme and host, case-insensitively, so any path on the authorization host
     * counts. Returns false for a null URL or before requestToken exists.
     */
    private boolean isAuthorizationPage(String _sUrl) {
        if (_sUrl == null || mTwData.requestToken == null) {
            return false;
        }
        Uri page = Uri.parse(_sUrl);
        Uri auth = Uri.parse(mTwData.requestToken.getAuthorizationURL());
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(auth.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(auth.getHost());
    }

    class CJavaScriptInterface {
        @JavascriptInterface
        public void showHTML(String pin) {
            // onPageStarted clears the flag, so calls that arrive after navigation away from the
            // authorization page are dropped.
            if (!mbAuthPageLoaded) {
                return;
            }
            if (pin != null && pin.equals("") == false) {
                mTwData.sPin = parserNumber(pin);
                try {
                    // Bridge methods run off the UI thread, so the token task is started through
                    // runOnUiThread after sPin is stored for it.
                    mTwData.activity.runOnUiThread(new Runnable() {
                        public void run() {
                            COAuthToken oAuthToken = new COAuthToken(mTwData);
                            oAuthToken.execute();
                        }
                    });
                } catch (Exception e) {
                    mTwData.sendErrorMessage(CLASS_NAME + ERR_SEQ + "(Line:" + new Throwable().getStackTrace()[0].getLineNumber() + ") : " + e.toString(), MSG_TW_ERROR);
                }
            }
        }
    }

    /**
     * Every link loads in this WebView, never in an outside browser. One ProgressDialog is shown
     * when a page starts and dismissed when it finishes.
     */
    private class CTvWebViewClient extends WebViewClient {
        ProgressDialog dialog = new ProgressDialog(mTwData.activity);

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mbAuthPageLoaded = false;

            dialog.setMessage("Loading page . . .");

            if (!dialog.isShowing()) {
                try {
                    // A show failure becomes MSG_TW_ERROR, which the caller sees as
                    // RESULT_AUTH_FAIL.
                    dialog.show();
                } catch (Exception e) {
                    mTwData.sendErrorMessage(CLASS_NAME + ERR_SEQ + "(Line:" + new Throwable().getStackTrace()[0].getLineNumber() + ") : " + e.toString(), MSG_TW_ERROR);
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dialog.dismiss();
            // The match is decided by URL alone. If the page lacks an oauth_pin element, the
            // script throws in the page and showHTML is never called.
            mbAuthPageLoaded = isAuthorizationPage(url);
            // Hand the PIN element's content to the JavaScript interface
            if (mbAuthPageLoaded) {
                view.loadUrl("javascript:window.GETPINNUMBER.showHTML(document.getElementById('oauth_pin').innerHTML);");
            }
        }
    }
}
