/*
 * Button listener for a login screen dialog; its click handler performs no action, whichever
 * button is pressed.
 */
package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

class LoginDialogClickListener implements
		DialogInterface.OnClickListener {
	final LoginDriverActivity activity;

	LoginDialogClickListener(LoginDriverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
