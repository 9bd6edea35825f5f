/*
 * Interprets pickup results for the controller's order, whether they arrive through the 8015
 * subscription or as queryPickup() replies. Results for another oid, or arriving after processing
 * is set, are ignored. State 2 cancels and finishes. State 1 hands a match for this driver to
 * driverActions. State 3 restarts the wait countdown, and state 0 stores the result and moves on
 * to the result screen.
 */
package com.selnoren.taxi.driver.business.orders;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.response.OrderPickResponse;
import com.selnoren.taxi.driver.response.orders.OrderPickUpResultBean;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.driver.sound.SoundPlayer;
import com.selnoren.taxi.util.JsonUtils;

class PickupResponseListener implements TransactionListener {

	final OrderPickupController controller;

	PickupResponseListener(OrderPickupController controller) {
		this.controller = controller;
	}

	@Override
	public void onComplete(int i, TransactionResult transactionResult) {
		TextPacket textPacket = (TextPacket) transactionResult.getResponse();

		OrderPickUpResultBean pickUpResult = null;
		// Channel 4 packets carry the result bean as the raw JSON payload; other channels wrap it
		// in an OrderPickResponse.
		if (textPacket.channel() == 4) {
			pickUpResult = JsonUtils.fromJson(textPacket.getPayload(), OrderPickUpResultBean.class);
		} else {
			OrderPickResponse response = textPacket.parse(OrderPickResponse.class);
			pickUpResult = response == null ? null : response.getResult();
		}

		if (pickUpResult != null) {
			if (controller.order.getOid().equals(pickUpResult.getOid())) {
				if (!controller.processing.get()) {
					switch (pickUpResult.getState()) {
						// Sets the order status to 2 before posting the cancel, then tears the
						// flow down at once.
						case 2: {
							controller.processing.set(true);

							controller.currentState.cancel();
							PlayCenterMultiOrder.getInstance().disableDispatch();
							controller.order.setStatus(2);
							PlayCenterMultiOrder.getInstance().postCancelOrder(controller.order, false);

							controller.finish();
							break;
						}
						// Acts only when the result's did matches the logged-in driver; otherwise
						// the result is ignored and waiting continues. timeoutTask is passed so
						// that driverActions can end the flow.
						case 1: {
							UserInfo userInfo = (App.getInstance2()).getUserInfo();
							if (userInfo != null && userInfo.getDid().equals(pickUpResult.getDid())) {
								controller.processing.set(true);

								controller.currentState.cancel();
								controller.order.setStatus(1);
								controller.order.setCarno(pickUpResult.getCarno());
								controller.order.setDid(pickUpResult.getDid());

								controller.driverActions.runPickUp(pickUpResult, controller.order, controller.timeoutTask);
							}
							break;
						}
						// Does not set processing, so later results are still handled. The delay
						// reaches startCountdown() only while the wait state is the current state.
						case 3: {
							if (controller.currentState instanceof PickupWaitState) {
								((PickupWaitState) controller.currentState).startCountdown(pickUpResult.getRdelay());
							}
							break;
						}
						// pickupResult is stored before advanceState() so that the check there
						// passes and PickupResultState.show() can read it. The failure sound is
						// played and a cancel is posted before the switch to the result screen.
						case 0: {
							controller.pickupResult = pickUpResult;
							controller.processing.set(true);
							controller.currentState.cancel();
							controller.order.setStatus(1);
							controller.order.setCarno(pickUpResult.getCarno());

							SoundPlayer.getInstance().play(SoundPlayer.RAB_FAIL);

							PlayCenterMultiOrder.getInstance().postCancelOrder(controller.order, false);

							controller.advanceState();
							break;
						}
					}
				}
			}
		}
	}

	@Override
	public boolean isStopped() {
		// Stops delivery once the controller has finished or driverActions reports itself
		// inactive.
		return !controller.active || !controller.driverActions.isActive();
	}

	@Override
	public boolean supportsRetry() {
		return false;
	}
}
