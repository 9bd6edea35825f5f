package com.selnoren.taxi.driver.activity;

import android.view.View;

class RegistButtonClickListener implements View.OnClickListener {
	final RegistActivity activity;

	RegistButtonClickListener(RegistActivity paramRegistActivity) {
		this.activity = paramRegistActivity;
	}

	@Override
	public void onClick(View paramView) {
		// All back handling lives in RegistActivity.handleBack.
		this.activity.handleBack();
	}
}
