/*
 * On a broadcast whose AppCode equals this app instance's hashCode, starts an UnreadCountTask for
 * the current order's id. With no current order nothing happens, and the intent action is not
 * checked.
 */
package com.selnoren.taxi.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnoren.taxi.TaxiApp;

/**
 * 刷新订单接受器
 */
class OrderRefreshReceiver extends BroadcastReceiver {

	final TravelingActivity activity;

	OrderRefreshReceiver(TravelingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (TaxiApp.getInstance().hashCode() == intent.getIntExtra("AppCode", 0)) {
			if (activity.currentOrder != null) {
				activity.new UnreadCountTask().execute(new String[]{activity.currentOrder.getOid()});
			}
		}
	}
}
