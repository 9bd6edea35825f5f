/*
 * Runnable that starts the given intent from the loading activity while leaving that activity open
 * beneath the new screen.
 */
package com.selnoren.taxi.driver.activity;

import android.content.Intent;

class LaunchIntentRunnable implements Runnable {
	final LoadActivity activity;
	final Intent intent;

	LaunchIntentRunnable(LoadActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void run() {
		activity.startActivity(intent);
	}
}
