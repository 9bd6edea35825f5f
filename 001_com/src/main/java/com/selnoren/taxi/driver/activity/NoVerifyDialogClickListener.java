package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

/**
 * OK on the notice Wait4VerifyActivity shows as it opens: the notice closes.
 */
class NoVerifyDialogClickListener implements DialogInterface.OnClickListener {

	final Wait4VerifyActivity activity;

	NoVerifyDialogClickListener(Wait4VerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
