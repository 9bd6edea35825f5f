package com.selnoren.taxi.driver.view;

import android.view.View;

import com.selnoren.taxi.driver.domain.OrderInfoCountDown;

/**
 * A tap on an order of OrderListView: its callback opens the order.
 */
class OrderClickListener implements View.OnClickListener {

	final OrderListView view;
	final OrderInfoCountDown countDown;

	OrderClickListener(OrderListView view, OrderInfoCountDown countDown) {
		this.view = view;
		this.countDown = countDown;
	}

	@Override
	public void onClick(View v) {
		if (view.callback != null) {
			view.callback.onOrderCountdown(countDown);
		}
	}
}
