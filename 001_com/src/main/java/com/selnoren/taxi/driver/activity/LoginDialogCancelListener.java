/*
 * Cancel listener for a login screen dialog; cancelling runs no code here beyond the dialog
 * closing.
 */
package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

class LoginDialogCancelListener implements DialogInterface.OnCancelListener {
	final LoginDriverActivity activity;

	LoginDialogCancelListener(LoginDriverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
