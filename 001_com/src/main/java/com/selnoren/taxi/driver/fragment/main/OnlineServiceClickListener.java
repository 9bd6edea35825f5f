/*
 * Click handler for the assist icon. It calls SettingNavFragment.openOnlineService and then writes
 * a debug log entry.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.view.View;

import com.selnoren.taxi.driver.util.DebugLog;

class OnlineServiceClickListener implements View.OnClickListener {
	final SettingNavFragment fragment;
	
	OnlineServiceClickListener(SettingNavFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.openOnlineService();
        DebugLog.logDebug("Ig");
	}
}
