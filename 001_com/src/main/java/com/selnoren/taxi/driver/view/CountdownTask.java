package com.selnoren.taxi.driver.view;

import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.OrderInfoCountDown;

/**
 * An order of OrderListView that was taken or cancelled leaves the list once its countdown ran.
 */
class CountdownTask implements Runnable {

	final OrderListView view;
	final OrderInfoCountDown countDown;
	final OrderInfo orderInfo;

	CountdownTask(OrderListView view, OrderInfoCountDown countDown, OrderInfo orderInfo) {
		this.view = view;
		this.countDown = countDown;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run() {
		view.pendingRunnables.remove(orderInfo.getOid());
		view.removeOrder(orderInfo.getOid());
		if (view.callback != null) {
			view.callback.onOrderRemoved(orderInfo);
		}
	}
}
