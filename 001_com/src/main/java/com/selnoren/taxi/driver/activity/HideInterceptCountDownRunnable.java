package com.selnoren.taxi.driver.activity;

/**
 * PushListActivity takes touches again after an order was opened.
 */
class HideInterceptCountDownRunnable extends HideInterceptRunnable {

	HideInterceptCountDownRunnable(PushListActivity activity) {
		super(activity);
	}
}
