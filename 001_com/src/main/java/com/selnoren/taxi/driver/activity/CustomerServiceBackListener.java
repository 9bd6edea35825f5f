package com.selnoren.taxi.driver.activity;

import android.view.View;

class CustomerServiceBackListener implements View.OnClickListener {

	final CustomerServiceActivity activity;

	CustomerServiceBackListener(CustomerServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
