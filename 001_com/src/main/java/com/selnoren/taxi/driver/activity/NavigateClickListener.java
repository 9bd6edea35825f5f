/*
 * Starts turn-by-turn navigation for the current order when tapped and records an analytics event;
 * no null-order check or click throttle is applied here.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

import com.selnoren.taxi.driver.util.AnalyticsHelper;

class NavigateClickListener implements View.OnClickListener {

	final TravelingActivity activity;

	NavigateClickListener(TravelingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startTBTNavigate(activity.currentOrder);
		AnalyticsHelper.sendEvent("oef");
	}
}
