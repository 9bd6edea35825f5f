package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

/**
 * OK of PassengerPositionActivity's alerts.
 */
class OkDialogListener implements DialogInterface.OnClickListener {

	final PassengerPositionActivity activity;

	OkDialogListener(PassengerPositionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
