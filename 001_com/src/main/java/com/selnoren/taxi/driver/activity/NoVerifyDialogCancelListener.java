package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

/**
 * The "not verified yet" notice cancelled (back key): the driver goes back, as the Back button does.
 */
class NoVerifyDialogCancelListener implements DialogInterface.OnCancelListener {

	final Wait4VerifyActivity activity;

	NoVerifyDialogCancelListener(Wait4VerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}

}
