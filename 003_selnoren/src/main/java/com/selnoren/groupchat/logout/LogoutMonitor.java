/*
 * Sends a logout broadcast carrying this app code and exits the navigator. It also listens for
 * OFF_WORK and ACTION_LOGOUT broadcasts through LogoutReceiver. register must run before logout,
 * because it sets the navigator, and it replaces the constructor's code with the account's app
 * code.
 */
package com.selnoren.groupchat.logout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.selnoren.groupchat.app.App;
import com.synetec.navigator.NavigatorProxy;

public final class LogoutMonitor {
	private Context context = null;
	/**
	 * Package-private so LogoutReceiver can read the navigator and the code.
	 */
	NavigatorProxy navigator = null;
	int appCode = 0;
	private BroadcastReceiver receiver = new LogoutReceiver(this);
	
	public LogoutMonitor(Context ctx, int code) {
		context = ctx;
		appCode = code;
	}
	
	public final void logout() {
		Intent intent = new Intent("plugin_logout");
		intent.putExtra("AppCode", appCode);
		context.sendBroadcast(intent);
		navigator.exit();
	}
	
	public final void register(NavigatorProxy nav) {
		navigator = nav;
		IntentFilter filter = new IntentFilter("OFF_WORK");
		filter.addAction("ACTION_LOGOUT");
		context.registerReceiver(receiver, filter);
		// Requires App.onCreate to have run first, otherwise getApp returns null here.
		appCode = App.getApp().getAccount().getAppCode();
	}
	
	public final void unregister() {
		context.unregisterReceiver(receiver);
	}
}
