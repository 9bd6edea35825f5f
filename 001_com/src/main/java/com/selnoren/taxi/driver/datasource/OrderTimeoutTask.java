/*
 * Runs after the delay set in refreshCountdown; if more than 3000 ms have passed since the last
 * countdown update, it deactivates the source, stops swiping and clears the orders.
 */
package com.selnoren.taxi.driver.datasource;

class OrderTimeoutTask implements Runnable {
	
	final OrderCountDownDataSource owner;
	
	OrderTimeoutTask(OrderCountDownDataSource source) {
		owner = source;
	}

	@Override
	public void run() {
		long elapsed = System.currentTimeMillis() - owner.lastUpdateTime;
		if (elapsed > 3000L) {
			owner.active = false;
			owner.listView.stopSwipe();
			owner.orders.clear();
		}
	}
}
