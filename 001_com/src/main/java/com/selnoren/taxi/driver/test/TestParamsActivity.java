/*
 * Shows the test preference screen and listens for logout and unverified broadcasts, each of which
 * closes the screen through its receiver.
 */
package com.selnoren.taxi.driver.test;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.selnoren.taxi.driver.R;

public class TestParamsActivity extends PreferenceActivity {
	/**
	 * Each receiver is built with this activity so it can set the result and finish it.
	 */
	protected BroadcastReceiver logoutReceiver = new LogoutReceiver(this);
	protected BroadcastReceiver noVerifiedReceiver = new NoVerifiedReceiver(this);

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		registerReceiver(logoutReceiver, new IntentFilter("ACTION_LOGOUT"));

		registerReceiver(noVerifiedReceiver, new IntentFilter("NO_VERIFIED"));

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers registered in onCreate are unregistered here; keeping the calls paired
		// avoids leaking a registered receiver.
		unregisterReceiver(noVerifiedReceiver);
		unregisterReceiver(logoutReceiver);

	}
	
}
