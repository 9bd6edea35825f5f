package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * PassengerPositionActivity's service dialog: customer service opens the assistant (its service pages).
 */
class ServiceDialogListener implements DialogInterface.OnClickListener {

	final PassengerPositionActivity activity;

	ServiceDialogListener(PassengerPositionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			activity.startActivity(new Intent(activity, AssistActivity.class));
		}
	}
}
