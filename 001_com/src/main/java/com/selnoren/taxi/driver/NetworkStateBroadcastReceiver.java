/*
 * Network state broadcast receiver whose onReceive ignores every intent it gets.
 */
package com.selnoren.taxi.driver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络状态广播<br>
 */

public class NetworkStateBroadcastReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// 不做任何处理
	}
}
