package com.selnoren.taxi.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * PassengerPositionActivity's broadcasts: the order voice starting or ending sets the voice button, a new
 * location moves the driver's mark, new orders redraw the order.
 */
class NewOrderReceiver extends BroadcastReceiver {

	final PassengerPositionActivity activity;

	NewOrderReceiver(PassengerPositionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("ACTION_LOCATION_CHANGED".equals(action)) {
			new ResumeRunnable(activity).run();
		} else if ("ACTION_NEW_ORDER".equals(action)) {
			activity.refreshUI();
		} else {
			activity.setupVoiceButton();
		}
	}
}
