/*
 * Advances RegistActivity's current step by the flipper's displayed child: child 0 submits the
 * phone registration, child 1 the driver info, and other children do nothing. In entryMode 1,
 * event "lbc" is sent first.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

import com.selnoren.taxi.driver.util.AnalyticsHelper;

class RegistNextClickListener implements View.OnClickListener {
	final RegistActivity activity;

	RegistNextClickListener(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (this.activity.entryMode == 1) {
			AnalyticsHelper.sendEvent("lbc", null);
		}
		switch (this.activity.stepFlipper.getDisplayedChild()) {
		default:
			return ;
		case 0:
			this.activity.submitPhoneRegister();
			return ;
		case 1:
			this.activity.submitDriverInfo();
		}
	}
}
