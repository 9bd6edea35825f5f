/*
 * Confirms leaving. On the positive button it broadcasts driver status 6 with false, marks the
 * driver state as changed and finishes the owner's current activity; other buttons are ignored.
 */
package com.selnoren.taxi.driver.actions;

import android.content.DialogInterface;

import com.selnoren.taxi.driver.App;

class ExitConfirmListener implements DialogInterface.OnClickListener {
	ExitConfirmListener(RabOrderHandler instance) {
		super();
		this.owner = instance;
	}

	final RabOrderHandler owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			App.getInstance2().sendDriverStatusBroadcast(6, false);
			App.getInstance2().setDriverStateChanged(true);
			owner.currentActivity.finish();
		}
	}
}
