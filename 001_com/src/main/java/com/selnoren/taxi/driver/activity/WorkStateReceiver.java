package com.selnoren.taxi.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.service.DriverStatusNotifier;

/**
 * Work state broadcasts of this app for MainSlideActivity: "100" reports state 2 while off work;
 * OFF_WORK marks the driver off work and brings back the off-work centre page.
 */
class WorkStateReceiver extends BroadcastReceiver {
	final MainSlideActivity activity;

	WorkStateReceiver(MainSlideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getIntExtra("AppCode", 0) == TaxiApp.getInstance().hashCode()) {
			if ("100".equals(intent.getAction()) && !activity.isOnWork()) {
				DriverStatusNotifier.getInstance().onStateChanged(2);
			} else if ("OFF_WORK".equals(intent.getAction())) {
				activity.setWorkState(false);
				activity.refreshCenterFragment();
			}
		}
	}
}
