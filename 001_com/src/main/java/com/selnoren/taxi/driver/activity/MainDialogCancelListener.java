package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

class MainDialogCancelListener implements DialogInterface.OnCancelListener {
	final MainActivity activity;

	MainDialogCancelListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Cancelling the dialog needs no action here.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
