/*
 * Constants for the Facebook client: response keys, redirect URIs, requested permissions, the auth
 * request code, dialog padding and service base URLs.
 */
package com.beldator.lib.facebook;

class CFbInfo {
	public static final String TOKEN = "access_token";
	public static final String EXPIRES = "expires_in";
	public static final String SINGLE_SIGN_ON_DISABLED = "service_disabled";
	public static final int FORCE_DIALOG_AUTH = -1;
	public static final String LOGIN = "oauth";
	public static final String CANCEL_URI = "fbconnect://cancel";
	public static final String REDIRECT_URI = "fbconnect://success";
	/**
	 * Passed by IGFacebook to authorize when no stored session exists.
	 */
	public static final String[] PERMISSIONS =
	        new String[] {"publish_stream", "read_stream", "offline_access"};
	public static final int DEFAULT_AUTH_ACTIVITY_CODE = 32665;
	/**
	 * IGFacebook's constructor subtracts these from the screen size to size the dialog, so a
	 * 480-pixel-wide screen gives a 400-pixel dialog.
	 */
	public static final int DLG_PADDING_WIDTH = 80;
	public static final int DLG_PADDING_HEIGHT = 150;
	public static String DIALOG_BASE_URL = "https://m.facebook.com/dialog/";
	public static String GRAPH_BASE_URL = "https://graph.facebook.com/";
	public static String RESTSERVER_URL = "https://api.facebook.com/restserver.php";
}
