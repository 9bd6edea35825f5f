package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

/**
 * The server's message on Wait4VerifyActivity cancelled: the notice closes and the screen stays.
 */
class MsgDialogCancelListener implements DialogInterface.OnCancelListener {

	final Wait4VerifyActivity activity;

	MsgDialogCancelListener(Wait4VerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}

}
