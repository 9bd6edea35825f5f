package com.selnoren.taxi.driver.activity;

/**
 * The driver's state changed while PushListActivity shows: its badges are counted again.
 */
class PushAppStateListener implements Runnable {

	final PushListActivity activity;

	PushAppStateListener(PushListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshBadges();
	}
}
