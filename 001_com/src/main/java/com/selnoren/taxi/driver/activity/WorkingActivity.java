/*
 * Base activity for screens shown while on duty. It listens for the local OFF_WORK broadcast from
 * onCreate to onDestroy, wraps the inherited progress dialog, and turns the inherited unread-count
 * callback into a team-channel hook.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.StatusOkActivity;
import com.selnoren.taxi.driver.util.ChannelTalkPrefs;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

public class WorkingActivity extends StatusOkActivity {

	protected BroadcastReceiver mOffWorkReceiver = new WorkingOffWorkReceiver(this);

	public void showLoading(String msg) {
		showProgressDialog(msg);
	}

	public void dismissLoading() {
		hideDialog();
	}

	protected int getTeamUnreadCount() {
		// Reads the stored team channel count from ChannelTalkPrefs.
		return ChannelTalkPrefs.getChannelTalkCount(this);
	}

	/** The team channel's unread count changed (StatusOkActivity hears it). */
	protected void onTeamUnreadCountChanged(int count) {
	}

	@Override
	protected void setUnreadCount(int unreadCount) {
		// Forwards every count to onTeamUnreadCountChanged, which does nothing unless a subclass
		// overrides it.
		onTeamUnreadCountChanged(unreadCount);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter();
		filter.addAction("OFF_WORK");
		LocalBroadcastManager.getInstance(this).registerReceiver(mOffWorkReceiver, filter);
	}


	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy, matching the registration made in onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mOffWorkReceiver);
		super.onDestroy();
	}
}
