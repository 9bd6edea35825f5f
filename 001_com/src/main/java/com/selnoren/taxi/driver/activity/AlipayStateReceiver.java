package com.selnoren.taxi.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The Alipay review state changed (action_alipay_bind_state): the form is locked or opened again. */
class AlipayStateReceiver extends BroadcastReceiver {

	final AlipayBindActivity activity;

	AlipayStateReceiver(AlipayBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.updateBindState();
	}
}
