/*
 * Ties the chat screen's lifetime to host logout broadcasts. register stores the navigator and
 * registers a LogoutReceiver for "OFF_WORK" and "ACTION_LOGOUT". logout broadcasts this plugin's
 * own logout intent with its app code, then exits the navigator. register must come before logout,
 * since navigator is null until then.
 */
package com.selnoren.driverchat.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.synetec.navigator.NavigatorProxy;

/**
 * 退出管理类
 * 监听退出广播
 */
public final class LogoutManager {
	private Context context = null;
	NavigatorProxy navigator = null;
	/**
	 * Compared with the "AppCode" extra of incoming broadcasts, and attached to outgoing ones.
	 */
	int appCode = 0;
	private BroadcastReceiver receiver = new LogoutReceiver(this);
	public LogoutManager(Context context,int appCode){
		this.context = context;
		this.appCode = appCode;
	}

	public final void logout(){
		
		Intent intent = new Intent("com.selnoren.driverchat.logout");
		intent.putExtra("AppCode", appCode);
		context.sendBroadcast(intent);
		//关闭页面
		navigator.exit();
		
	}
	/**
	 * 登录退出广播
	 * @param navigator
	 */
	public final void register(NavigatorProxy navigator) {
		this.navigator = navigator;
		IntentFilter filter = new IntentFilter("OFF_WORK");
		filter.addAction("ACTION_LOGOUT");
		context.registerReceiver(receiver, filter);
	}

	public final void unregister(){
		// Must follow register; Android throws IllegalArgumentException when unregistering a
		// receiver that is not registered.
		context.unregisterReceiver(receiver);
	}

	

}
