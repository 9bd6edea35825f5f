/*
 * Receiver that passes an intent to its activity's doTokenExpire only when the intent's AppCode
 * extra equals this app instance's hashCode; a missing extra reads as 0.
 */
package com.selnoren.taxi.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnoren.taxi.TaxiApp;

class TokenExpireReceiver extends BroadcastReceiver {

	final BaseActivity activity;

	TokenExpireReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int id = intent.getIntExtra("AppCode", 0);
		if (id == TaxiApp.getInstance().hashCode()) {
			activity.doTokenExpire(intent);
		}
	}

}
