/*
 * Finishes the working screen with RESULT_OK when an OFF_WORK broadcast carries this app
 * instance's hashCode as AppCode; the AppCode test runs first, so the action is only read for
 * matching broadcasts.
 */
package com.selnoren.taxi.driver.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnoren.taxi.TaxiApp;

/**
 * 收车下班的接受器
 */
class WorkingOffWorkReceiver extends BroadcastReceiver {

	final WorkingActivity activity;

	WorkingOffWorkReceiver(WorkingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (TaxiApp.getInstance().hashCode() == intent.getIntExtra("AppCode", 0) && intent.getAction().equals("OFF_WORK")) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}

}
