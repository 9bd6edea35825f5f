/*
 * On tap, leaves the unreceived screen with its exit animation and then records an analytics
 * event.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

import com.selnoren.taxi.driver.util.AnalyticsHelper;

class ReportClickListener implements View.OnClickListener {

	final UnreceivedActivity activity;

	ReportClickListener(UnreceivedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exitWithAnimation();
		AnalyticsHelper.sendEvent("oge");
	}
}
