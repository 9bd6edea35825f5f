/*
 * Exits the navigator when an off-work or logout broadcast carries the same app code as its
 * manager. A broadcast without the "AppCode" extra reads as 0, so it matches only a manager
 * created with code 0.
 */
package com.selnoren.driverchat.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final  class LogoutReceiver  extends BroadcastReceiver{

	private LogoutManager manager;
	LogoutReceiver(LogoutManager manager){
		this.manager = manager;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		int appCode = intent.getIntExtra("AppCode", 0);
		if (appCode == manager.appCode) {
			// 如果是下班
			if (intent.getAction().equals("OFF_WORK")) {
				manager.navigator.exit();
			}
			if (intent.getAction().equals("ACTION_LOGOUT")) {// 如果登出广播
				
				manager.navigator.exit();
			}
		}
	
	}

	
}
