/*
 * On click in RegisterActivity, it logs a debug entry and sends analytics event "raa" before
 * finishing the activity, so the event is sent on every close.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.util.DebugLog;

class CloseClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	CloseClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DebugLog.logDebug("Ej");
		AnalyticsHelper.sendEvent("raa", null);
		activity.finish();
	}
}
