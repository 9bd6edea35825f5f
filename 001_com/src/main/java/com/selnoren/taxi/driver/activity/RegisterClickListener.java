/*
 * Click handler on the login screen that opens the register screen for a result and records the
 * analytics event lac.
 */
package com.selnoren.taxi.driver.activity;

import android.content.Intent;
import android.view.View;

import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.util.DebugLog;

class RegisterClickListener implements View.OnClickListener {
	final LoginDriverActivity activity;

	RegisterClickListener(LoginDriverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, RegisterActivity.class);
		// Request code 100 identifies this result when it comes back to the login activity.
		activity.startActivityForResult(intent, 100);
		AnalyticsHelper.sendEvent("lac", null);
		DebugLog.logDebug("Pa");
	}
}
