/*
 * Receiver that closes the login screen on a reshowNotify broadcast whose AppCode equals this app
 * instance's hash code, unless the screen is already finishing.
 */
package com.selnoren.taxi.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnoren.taxi.TaxiApp;

class ReshowNotifyReceiver extends BroadcastReceiver {
	final LoginDriverActivity activity;

	ReshowNotifyReceiver(LoginDriverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getIntExtra("AppCode", 0) == TaxiApp.getInstance()
				.hashCode() && intent.getAction().equals("reshowNotify")
				&& !activity.isFinishing()) {
			// A missing AppCode reads as 0, so only tagged broadcasts reach this finish.
			activity.finish();
		}
	}
}
