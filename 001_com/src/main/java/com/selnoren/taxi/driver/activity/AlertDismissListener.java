package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

/**
 * OK of PushListActivity's alerts.
 */
class AlertDismissListener implements DialogInterface.OnClickListener {

	final PushListActivity activity;

	AlertDismissListener(PushListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
