package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.StatusOkActivity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

public class WorkingActivity extends StatusOkActivity {

	protected BroadcastReceiver mOffWorkReceiver = new WorkingOffWorkReceiver(this);

	/** ChannelMessageObserver keeps the unread count of the driver's team channel here, by did. */
	private static final String TEAM_UNREAD_PREFS = "com.selnoren.taxi.driver.channeltalk";

	private final SharedPreferences.OnSharedPreferenceChangeListener teamUnreadListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			onTeamUnreadCountChanged(getTeamUnreadCount());
		}
	};

	public void showLoading(String msg) {
		showProgressDialog(msg);
	}

	public void dismissLoading() {
		hideDialog();
	}

	protected int getTeamUnreadCount() {
		UserInfo user = App.getInstance2().getUserInfo();
		return user == null ? 0 : getSharedPreferences(TEAM_UNREAD_PREFS, MODE_PRIVATE).getInt(user.getDid(), 0);
	}

	/** The team channel's unread count changed. */
	protected void onTeamUnreadCountChanged(int count) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter();
		filter.addAction("OFF_WORK");
		LocalBroadcastManager.getInstance(this).registerReceiver(mOffWorkReceiver, filter);
		getSharedPreferences(TEAM_UNREAD_PREFS, MODE_PRIVATE).registerOnSharedPreferenceChangeListener(teamUnreadListener);
	}


	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mOffWorkReceiver);
		getSharedPreferences(TEAM_UNREAD_PREFS, MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(teamUnreadListener);
		super.onDestroy();
	}
}
