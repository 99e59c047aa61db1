/*
 * Checked exception whose message parseJson or the sign-in redirect handler builds from the
 * server's error fields.
 */
package com.beldator.lib.facebook;

/**
 * An error answer from the server: the "error" object or error_code / error_msg of a response,
 * or an error carried by the sign-in redirect.
 */
class CFbError extends Exception {
	
	public CFbError(String _sMessage) {
		super(_sMessage);
	}
}
