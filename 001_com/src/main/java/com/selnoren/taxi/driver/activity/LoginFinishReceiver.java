/*
 * Broadcast receiver that closes the login screen on a LOGIN_FINISH broadcast whose AppCode equals
 * this app instance's hash code, unless the screen is already finishing.
 */
package com.selnoren.taxi.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnoren.taxi.TaxiApp;

class LoginFinishReceiver extends BroadcastReceiver {
	final LoginDriverActivity activity;

	LoginFinishReceiver(LoginDriverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing AppCode reads as 0, so an untagged broadcast is ignored unless the instance
		// hash happens to be 0.
		if (intent.getIntExtra("AppCode", 0) == TaxiApp.getInstance()
				.hashCode() && intent.getAction().equals("LOGIN_FINISH")
				&& !activity.isFinishing()) {
			activity.finish();
		}
	}
}
