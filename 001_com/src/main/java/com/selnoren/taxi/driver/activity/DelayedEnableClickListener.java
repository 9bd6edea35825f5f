/*
 * Guards SecurityVerifyActivity's code submission: each click disables the view, schedules
 * ReEnableRunnable to enable it after 1000 ms, then calls submitCode.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

class DelayedEnableClickListener implements View.OnClickListener {
	final SecurityVerifyActivity activity;

	DelayedEnableClickListener(SecurityVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// block double taps for a second
		v.setEnabled(false);
		v.postDelayed(new ReEnableRunnable(this, v), 1000L);
		this.activity.submitCode();
	}
}
