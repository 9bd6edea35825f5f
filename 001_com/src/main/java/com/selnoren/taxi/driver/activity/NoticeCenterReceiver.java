package com.selnoren.taxi.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnoren.taxi.TaxiApp;

/**
 * 收到通知中心变化的广播时刷新列表
 */
class NoticeCenterReceiver extends BroadcastReceiver {
	final NoticeCenterActivity activity;

	NoticeCenterReceiver(NoticeCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getIntExtra("AppCode", 0) != TaxiApp.getInstance().hashCode()) {
			return;
		}
		activity.refreshView();
	}
}
