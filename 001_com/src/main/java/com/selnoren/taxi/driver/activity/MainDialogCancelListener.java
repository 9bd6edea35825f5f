/*
 * Cancel listener for a dialog owned by an activity; cancelling runs no extra code.
 */
package com.selnoren.taxi.driver.activity;

import android.app.Activity;
import android.content.DialogInterface;

class MainDialogCancelListener implements DialogInterface.OnCancelListener {
	final Activity activity;

	MainDialogCancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
