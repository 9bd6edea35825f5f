/*
 * Exits the owning monitor's navigator when an OFF_WORK or ACTION_LOGOUT broadcast carries that
 * monitor's app code.
 */
package com.selnoren.groupchat.logout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LogoutReceiver extends BroadcastReceiver {
	private LogoutMonitor owner = null;
	
	LogoutReceiver(LogoutMonitor monitor) {
		owner = monitor;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// A missing AppCode extra reads as 0, so it matches whenever the monitor's code is 0.
		if (intent.getIntExtra("AppCode", 0) == owner.appCode) {
			if (intent.getAction().equals("OFF_WORK")) owner.navigator.exit();
			if (intent.getAction().equals("ACTION_LOGOUT")) owner.navigator.exit();
		}
	}
}
