package com.selnoren.taxi.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The bank card's review state changed (bindBankcardState): the form is locked or opened again. */
class BankStateReceiver extends BroadcastReceiver {

	final BindBankCardActivity activity;

	BankStateReceiver(BindBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refreshBindState();
	}
}
