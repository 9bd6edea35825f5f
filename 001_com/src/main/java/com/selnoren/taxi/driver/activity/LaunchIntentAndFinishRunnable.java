/*
 * Runnable that starts the given intent from the loading activity and then finishes that activity,
 * so the loading screen does not stay on the back stack.
 */
package com.selnoren.taxi.driver.activity;

import android.content.Intent;

class LaunchIntentAndFinishRunnable implements Runnable {
	final LoadActivity activity;
	final Intent intent;

	LaunchIntentAndFinishRunnable(LoadActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void run() {
		activity.startActivity(intent);
		activity.finish();
	}
}
