/*
 * Broadcast receiver that maps each action to a refresh of SettingNavFragment. PUSH_TALK updates
 * the message badge, the message center change action hides the notify point, and the pay-money
 * push requests nav info again.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class SettingNavReceiver extends BroadcastReceiver {
	final SettingNavFragment fragment;
	
	SettingNavReceiver(SettingNavFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		// A null or empty action is ignored, which also keeps the equals checks from running on
		// null.
		if (!TextUtils.isEmpty(intent.getAction())) {
			if (intent.getAction().equals("PUSH_TALK")) {
				fragment.refreshMessageBadge();
			} else if (intent.getAction().equals("broadcast_messagecenter_change")) {
				fragment.refreshNotifyIcon();
			} else if (intent.getAction().equals("PUSH_SYSTEM_PAYMONEY_MSG")) {
				fragment.requestNavInfo();
			}
		}
	}
}
