/*
 * Handles the result of a final-order transaction: when the request's order id matches the uri
 * shown on the traveling screen, that id is removed through FinalOrderPacket.removeOrderId and the
 * screen exits.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.rpc.order.FinalOrderPacket;

class OrderCancelCallback implements TransactionListener {

	final TravelingActivity activity;

	OrderCancelCallback(TravelingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(int state, TransactionResult result) {

		FinalOrderPacket finalOrderPacket = (FinalOrderPacket) result.getRequest();

		if (finalOrderPacket != null) {
			// The whole uri string is compared with the order id, ignoring case.
			if (activity.uri != null && activity.uri.toString().equalsIgnoreCase(finalOrderPacket.getOid())) {
				FinalOrderPacket.removeOrderId(activity.currentOrder.getOid());
				activity.exit();
			}
		}
	}

	@Override
	public boolean isStopped() {
		// Reports stopped once the activity is finishing; retries are never requested.
		return activity.isFinishing();
	}

	@Override
	public boolean supportsRetry() {
		return false;
	}
}
