package com.selnoren.taxi.driver.activity;

import android.view.View;

/**
 * The passenger notice button of PassengerPositionActivity works again.
 */
class InformDelayRunnable implements Runnable {

	final PassengerPositionActivity activity;
	final View button;

	InformDelayRunnable(PassengerPositionActivity activity, View button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void run() {
		button.setEnabled(true);
	}
}
