package com.selnoren.taxi.driver.activity;

import android.view.View;

class BindBankBackListener implements View.OnClickListener {

	final BindBankCardActivity activity;

	BindBankBackListener(BindBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
