/*
 * Broadcast receiver for locale changes that ignores every intent.
 */
package com.selnoren.taxi.driver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LocaleChangedStateBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// 不做任何处理
	}
}
