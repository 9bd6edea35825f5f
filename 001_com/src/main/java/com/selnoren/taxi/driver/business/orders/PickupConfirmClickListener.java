/*
 * Tap handler for the result state's options view. It skips the remaining countdown and advances
 * past the result step, which ends the flow.
 */
package com.selnoren.taxi.driver.business.orders;

import android.view.View;

import com.selnoren.taxi.driver.util.DebugLog;

class PickupConfirmClickListener implements View.OnClickListener {

	final PickupResultState owner;

	PickupConfirmClickListener(PickupResultState owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		DebugLog.logDebug("Ck1");
		owner.controller.advanceState();
	}
}
