package com.selnoren.taxi.driver.activity;

import java.util.TimerTask;

/**
 * Asks for PushListActivity's new important notices (on its own thread, from time to time).
 */
class NoticeTimerTask extends TimerTask {

	final PushListActivity activity;

	NoticeTimerTask(PushListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestNotices();
	}
}
