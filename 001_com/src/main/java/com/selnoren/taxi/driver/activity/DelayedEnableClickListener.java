package com.selnoren.taxi.driver.activity;

import android.view.View;

class DelayedEnableClickListener implements View.OnClickListener {
	final SecurityVerifyActivity activity;

	DelayedEnableClickListener(SecurityVerifyActivity paramSecurityVerifyActivity) {
		this.activity = paramSecurityVerifyActivity;
	}

	@Override
	public void onClick(View paramView) {
		// block double taps for a second
		paramView.setEnabled(false);
		paramView.postDelayed(new ReEnableRunnable(this, paramView), 1000L);
		// Submit runs right after disabling, and the view re-enables after 1000 ms whatever the
		// result.
		this.activity.submitCode();
	}
}
