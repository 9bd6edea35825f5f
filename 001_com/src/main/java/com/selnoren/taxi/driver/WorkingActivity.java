/*
 * Adds to StatusOkActivity a receiver for the in-process "OFF_WORK" broadcast, kept registered
 * from onCreate until onDestroy.
 */
package com.selnoren.taxi.driver;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 
 * 工作中的界面
 * 
 */
public class WorkingActivity extends StatusOkActivity {
	protected BroadcastReceiver offWorkReceiver = new OffWorkReceiver(this);

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		IntentFilter filter = new IntentFilter();
		filter.addAction("OFF_WORK");
		// LocalBroadcastManager delivers only intents sent through it inside this app, so a
		// system-wide "OFF_WORK" broadcast does not reach this receiver.
		LocalBroadcastManager.getInstance(this).registerReceiver(offWorkReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(offWorkReceiver);
		super.onDestroy();
	}
}
