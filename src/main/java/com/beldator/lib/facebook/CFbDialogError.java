/*
 * Carries a load error's code, description and URL to DialogListener.onError.
 */
package com.beldator.lib.facebook;

/**
 * The sign-in dialog's page could not be loaded.
 */
class CFbDialogError extends Exception {
	
	public CFbDialogError(String _sMessage) {
		super(_sMessage);
	}
}
