package com.selnoren.taxi.driver.view;

import com.selnoren.taxi.driver.domain.OrderInfo;

/**
 * Tells OrderListView's callback that an order's state changed (taken or cancelled), before it leaves.
 */
class OrderRemindTask implements Runnable {

	final OrderListView view;
	final OrderInfo orderInfo;

	OrderRemindTask(OrderListView view, OrderInfo orderInfo) {
		this.view = view;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run() {
		if (view.callback != null) {
			view.callback.onOrderUpdated(orderInfo);
		}
	}
}
