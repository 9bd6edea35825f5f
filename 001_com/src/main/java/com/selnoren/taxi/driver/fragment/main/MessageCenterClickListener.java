/*
 * Click handler for the settings notify icon: it launches MessageCenterActivity from the
 * fragment's host activity and writes a debug log entry.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.view.View;

import com.selnoren.taxi.driver.activity.MessageCenterActivity;
import com.selnoren.taxi.driver.util.DebugLog;

class MessageCenterClickListener implements View.OnClickListener {
	final SettingNavFragment fragment;
	
	MessageCenterClickListener(SettingNavFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
        MessageCenterActivity.launch(fragment.getHostActivity());
        DebugLog.logDebug("If");
	}
	
}
