package com.selnoren.taxi.driver.activity;

import android.view.View;

import com.selnoren.taxi.driver.service.imps.OrderManager;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.driver.util.order.OrderTypeCodes;

/**
 * The voice button of PassengerPositionActivity's order: plays the passenger's voice, or stops it.
 */
class VoiceClickListener implements View.OnClickListener {

	final PassengerPositionActivity activity;

	VoiceClickListener(PassengerPositionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int orderType = activity.getIntent().getIntExtra("viewType", OrderTypeCodes.DEFAULT_VIEW);
		if (OrderManager.getInstance().isPlaying(orderType, activity.order)) {
			PlayCenterMultiOrder.getInstance().postStopSound(orderType, activity.order, false);
		} else {
			PlayCenterMultiOrder.getInstance().postPlaySoundNow(orderType, activity.order, false);
		}
	}
}
