package com.selnoren.taxi.driver.activity;

/**
 * Two seconds after PushListActivity opened: the GPS tip, if GPS is off.
 */
class DelayedStartRunnable implements Runnable {

	final PushListActivity activity;

	DelayedStartRunnable(PushListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.checkGpsStatus();
	}
}
