/*
 * Base for screens shown while the driver's status is OK. From onCreate to onDestroy it listens
 * app-wide for the "NO_VERIFIED" broadcast. It also watches the "channeltalk" preferences file, so
 * that a change to the current driver's entry reaches the setUnreadCount hook. That hook does
 * nothing in this class, so subclasses override it. The preference listener is registered in
 * onStart and removed only in onDestroy.
 */
package com.selnoren.taxi.driver;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.selnoren.taxi.driver.activity.BaseActivity;
import com.selnoren.taxi.driver.activity.NoVerifiedReceiver;

/**
 * 状态为OK的Activity统一处理
 * 
 */
public class StatusOkActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * 设置未读消息数
	 */
	protected void setUnreadCount(int unreadCount) {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("NO_VERIFIED");
		registerReceiver(noVerifiedReceiver, filter);
	}
	@Override
	protected void onDestroy() {
		getSharedPreferences("com.selnoren.taxi.driver.channeltalk", MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
		unregisterReceiver(noVerifiedReceiver);
		super.onDestroy();
		
	}
	
	protected BroadcastReceiver noVerifiedReceiver = new NoVerifiedReceiver(this);
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String did) {
		// Preference keys are driver ids, and only the signed-in driver's key is acted on. Nothing
		// happens while no user info is loaded.
		if (App.getInstance().getUserInfo() != null && did.equals(App.getInstance().getUserInfo().getDid())) {
			// The count is read again with default 0. For example, a key holding 3 gives
			// setUnreadCount(3), and a key that was removed gives 0.
			setUnreadCount(getSharedPreferences("com.selnoren.taxi.driver.channeltalk", MODE_PRIVATE).getInt(App.getInstance().getUserInfo().getDid(), 0));
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		getSharedPreferences("com.selnoren.taxi.driver.channeltalk", MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
}
