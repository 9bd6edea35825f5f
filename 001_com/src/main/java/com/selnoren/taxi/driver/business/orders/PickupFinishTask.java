/*
 * Runnable that calls the controller's finish(), so that step can be posted to a handler or passed
 * to driver actions.
 */
package com.selnoren.taxi.driver.business.orders;

class PickupFinishTask implements Runnable {

	final OrderPickupController controller;

	PickupFinishTask(OrderPickupController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.finish();
	}
}
