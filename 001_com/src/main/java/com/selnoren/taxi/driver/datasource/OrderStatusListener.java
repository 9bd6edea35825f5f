/*
 * Applies PlayCenterMultiOrder callbacks to an OrderCountDownDataSource. A countdown update
 * replaces the orders, marks the source active, stamps the update time, cancels the pending
 * timeout and starts swiping. Idle undoes all of this, a received order asks the list to refresh,
 * and a cancel is ignored.
 */
package com.selnoren.taxi.driver.datasource;

import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.OrderInfoCountDown;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;

import java.util.List;

class OrderStatusListener implements PlayCenterMultiOrder.PlayCallback {
	final OrderCountDownDataSource owner;

	OrderStatusListener(OrderCountDownDataSource dataSource) {
		owner = dataSource;
	}

	@Override
	public void onOrderReceive(OrderInfo order) {
		onRefresh();
	}

	@Override
	public void onOrderCancel(OrderInfo order) {
	}

	@Override
	public void onCountdown(List<OrderInfoCountDown> orders) {
		owner.active = true;
		owner.lastUpdateTime = System.currentTimeMillis();
		// Cancels the pending timeout check, so a fresh update is not cleared by an older one.
		owner.handler.removeCallbacks(owner.timeoutTask);
		// The list is cleared and refilled in place, so the source keeps the same list object.
		owner.orders.clear();
		owner.orders.addAll(orders);
		owner.listView.startSwipe();
	}

	@Override
	public void onIdle() {
		owner.handler.removeCallbacks(owner.timeoutTask);
		owner.active = false;
		owner.listView.stopSwipe();
		owner.orders.clear();
	}

	@Override
	public void onRefresh() {
		if (!owner.orders.isEmpty()) {
			// Refreshes only while orders exist; refreshIfIdle is left to decide whether the list
			// is busy.
			owner.listView.refreshIfIdle();
		}
	}
	
}
