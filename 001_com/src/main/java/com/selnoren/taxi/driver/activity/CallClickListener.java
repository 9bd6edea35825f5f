/*
 * Places a phone call to the current order's contact when the call button is tapped. It picks one
 * of two dialing helpers by how many calls this listener has already placed. A call is only
 * attempted while the activity's inOneDay flag is set; otherwise a long toast says calling is
 * disabled. Each tap that gets past the order and throttle check also sends an analytics event.
 */
package com.selnoren.taxi.driver.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.AnalyticsHelper;

class CallClickListener implements View.OnClickListener {
	final TravelingActivity activity;
	/**
	 * Counts calls placed through this listener instance; it only ever grows, so every call after
	 * the first goes through dialNext.
	 */
	private int callCount;

	CallClickListener(TravelingActivity activity) {
		this.activity = activity;
		this.callCount = 0;
	}

	/**
	 * A null or empty country code falls back to "86"; any other value passes through unchanged.
	 */
	private String normalizeCountryCode(String countryCode) {
		return TextUtils.isEmpty(countryCode) ? "86" : countryCode;
	}

	private void dialNext(String countryCode, String mobile) {
		activity.mPhoneCallUtils.dialUnlessSame(App.getInstance2().getUserInfo().getDriverInfo().getCountrycode(), normalizeCountryCode(countryCode), mobile);
	}

	private void dialFirst(String countryCode, String mobile) {
		activity.mPhoneCallUtils.callUnlessSame(App.getInstance2().getUserInfo().getDriverInfo().getCountrycode(), normalizeCountryCode(countryCode), mobile);
	}

	/**
	 * The first call uses callUnlessSame and later ones use dialUnlessSame; both also receive the
	 * driver's own country code from the app's user info.
	 */
	private void placeCall(String countryCode, String phoneNumber) {
		if (this.callCount > 0) {
			dialNext(countryCode, phoneNumber);
		} else {
			dialFirst(countryCode, phoneNumber);
		}
		callCount++;
	}

	@Override
	public void onClick(View v) {
		// With no order, or while clickThrottle blocks clicks, nothing happens and no analytics
		// event is sent.
		if (activity.currentOrder == null || !activity.clickThrottle.tryPass()) {
			return;
		}

		if (activity.inOneDay) {
			placeCall(activity.currentOrder.getCountrycode(), activity.currentOrder.getMob());
		} else {
			Toast.makeText(activity.getApplicationContext(), R.string.alert_call_disable, Toast.LENGTH_LONG).show();
		}

		AnalyticsHelper.sendEvent("oee");
	}
}
