/*
 * When the unreceived-order controller reports done, opens OrderDetailActivity for the same order
 * uri, with KEY_FROME set to "rab" as the source. It then finishes the traveling screen, so that
 * screen is not left behind the detail screen.
 */
package com.selnoren.taxi.driver.activity;

import android.content.Intent;
import android.os.Bundle;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.UnreceivedOrderController;

class OrderDetailCallback2 implements UnreceivedOrderController.StateCallback {

	final TravelingActivity activity;

	OrderDetailCallback2(TravelingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDone() {
		Intent intent = new Intent(activity, OrderDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("KEY_FROME", "rab");
		bundle.putString("KEY_URI", activity.uri.toString());
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
		activity.finish();
	}
}
