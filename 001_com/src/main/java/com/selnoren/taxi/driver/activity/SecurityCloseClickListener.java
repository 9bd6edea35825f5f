/*
 * Cancels the resend timer before finishing SecurityVerifyActivity, so the timer is stopped
 * whenever the screen is closed this way.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

class SecurityCloseClickListener implements View.OnClickListener {
	final SecurityVerifyActivity activity;

	SecurityCloseClickListener(SecurityVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.cancelResendTimer();
		this.activity.finish();
	}
}
