/*
 * Implements CFacebook.DialogListener with four empty callbacks, so completion, Facebook errors,
 * dialog errors and cancellation are all ignored.
 */
package com.beldator.lib.facebook;

import android.os.Bundle;

final class CFBDialogListener implements CFacebook.DialogListener {
	
	@Override
	public void onComplete(Bundle values) {
	}

	@Override
	public void onFacebookError(CFbError e) {
	}

	@Override
	public void onError(CFbDialogError e) {
	}

	@Override
    public void onCancel() {
    }
}
