/*
 * Broadcast receiver that closes the status screen when a NO_VERIFIED broadcast for this app
 * instance arrives. It flags the driver state as changed, sets RESULT_OK and suspends all
 * registered managers before finishing.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.StatusOkActivity;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.manager.ManagerRegistry;

/**
 * 司机信息审核不通过接受器
 */
public class NoVerifiedReceiver extends BroadcastReceiver {

	final StatusOkActivity activity;

	public NoVerifiedReceiver(StatusOkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("NO_VERIFIED")) {
			// AppCode must equal this app object's hashCode; a missing extra reads as 0 and is
			// compared like any other value.
			if (TaxiApp.getInstance().hashCode() == intent.getIntExtra("AppCode", 0)) {
				App.getInstance2().setDriverStateChanged(true);
				activity.setResult(Activity.RESULT_OK);
				ManagerRegistry.getInstance().suspendAll();
				activity.finish();
			}
		}
	}

}
