/*
 * Receiver on the main screen that acts only on broadcasts tagged with this app instance's hash.
 * Action 100, while the driver is not working, reports state 2 to the driver status notifier, and
 * OFF_WORK hides the on-work fragment if it is visible.
 */
package com.selnoren.taxi.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.service.DriverStatusNotifier;

class MainActionReceiver extends BroadcastReceiver {
	final MainActivity activity;

	MainActionReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getIntExtra("AppCode", 0) == TaxiApp.getInstance()
				.hashCode()) {
			if (intent.getAction().equals("100") && !activity.isWorking()) {
				DriverStatusNotifier.getInstance().onStateChanged(2);
			} else if (intent.getAction().equals("OFF_WORK")
					&& activity.onworkFragment != null
					&& activity.onworkFragment.isVisible()) {
				// Reached only when the fragment exists and is visible; otherwise OFF_WORK does
				// nothing.
				activity.hideOnworkFragment();
			}
		}
	}
}
