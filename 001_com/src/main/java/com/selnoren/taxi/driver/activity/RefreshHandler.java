package com.selnoren.taxi.driver.activity;

import android.os.Handler;
import android.os.Message;

/**
 * While PassengerPositionActivity shows, redraws the order's countdown every second.
 */
class RefreshHandler extends Handler {

	final PassengerPositionActivity activity;

	RefreshHandler(PassengerPositionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!activity.paused) {
			activity.refreshUI();
			sendEmptyMessageDelayed(msg.what, 1000);
		}
	}
}
