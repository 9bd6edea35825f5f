package com.selnoren.taxi.driver.activity;

import java.util.TimerTask;

/**
 * Counts PushListActivity's badges again (on its own thread every minute).
 */
class RefreshBadgesTask extends TimerTask {

	final PushListActivity activity;

	RefreshBadgesTask(PushListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new PushAppStateListener(activity));
	}
}
