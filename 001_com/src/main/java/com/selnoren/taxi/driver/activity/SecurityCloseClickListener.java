package com.selnoren.taxi.driver.activity;

import android.view.View;

class SecurityCloseClickListener implements View.OnClickListener {
	final SecurityVerifyActivity activity;

	SecurityCloseClickListener(SecurityVerifyActivity paramSecurityVerifyActivity) {
		this.activity = paramSecurityVerifyActivity;
	}

	@Override
	public void onClick(View paramView) {
		// Stops the resend timer before closing the screen.
		this.activity.cancelResendTimer();
		this.activity.finish();
	}
}
