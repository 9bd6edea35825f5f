/*
 * Adapts an OrderPickupController to the OrderStateSource interface so that PlayCenterMultiOrder
 * can ask it about orders while the pickup screen runs. The controller registers it in its
 * constructor and removes it in finish(). For the controller's own order it reports status 1. When
 * that order arrives with any other status, it claims the processing flag, stops dispatch, posts a
 * cancel and queues the controller's finish on the main thread. Every other order gets 3.
 */
package com.selnoren.taxi.driver.business.orders;

import com.selnoren.taxi.driver.business.ordertext.OrderStateSource;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;

class MultiOrderListener implements OrderStateSource {

	final OrderPickupController controller;

	MultiOrderListener(OrderPickupController controller) {
		this.controller = controller;
	}

	@Override
	public int getPriority(OrderInfo orderInfo) {
		int priority = 1;
		if (controller.order.getOid().equals(orderInfo.getOid())) {
			if (orderInfo.getStatus() != 1) {
				// Once processing is set, by this method or by PickupResponseListener, later
				// updates for the same order only get priority 3.
				if (!controller.processing.get()) {
					controller.processing.set(true);

					PlayCenterMultiOrder.getInstance().disableDispatch();
					PlayCenterMultiOrder.getInstance().postCancelOrder(orderInfo, false);

					controller.mainHandler.post(controller.timeoutTask);
				} else {
					priority = 3;
				}
			}
		} else {
			priority = 3;
		}
		return priority;
	}

	@Override
	public boolean hasPendingOrder() {
		return controller.isDriverReady();
	}

	@Override
	public int getCount() {
		// 2 while the controller is active, and 3 once finish() has run.
		return controller.active ? 2 : 3;
	}

	@Override
	public int getStatus(OrderInfo orderInfo) {
		return controller.order.getOid().equals(orderInfo.getOid()) ? 1 : 3;
	}
}
