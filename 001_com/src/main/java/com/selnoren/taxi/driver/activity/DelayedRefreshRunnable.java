package com.selnoren.taxi.driver.activity;

import android.view.View;

/**
 * Three seconds after PassengerPositionActivity opened (a tap meant for the list it came from can't grab):
 * its touches and back work.
 */
class DelayedRefreshRunnable implements Runnable {

	final PassengerPositionActivity activity;

	DelayedRefreshRunnable(PassengerPositionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.interceptTouchView.setVisibility(View.GONE);
		activity.canFinish = true;
	}
}
