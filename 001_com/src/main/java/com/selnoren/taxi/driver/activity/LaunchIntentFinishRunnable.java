/*
 * Runnable that starts the given intent from the loading activity and then finishes it, taking the
 * loading screen off the back stack behind the new one.
 */
package com.selnoren.taxi.driver.activity;

import android.content.Intent;

class LaunchIntentFinishRunnable implements Runnable {
	final LoadActivity activity;
	final Intent intent;

	LaunchIntentFinishRunnable(LoadActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void run() {
		activity.startActivity(intent);
		activity.finish();
	}
}
