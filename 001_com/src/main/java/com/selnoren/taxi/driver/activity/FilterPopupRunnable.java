package com.selnoren.taxi.driver.activity;

/**
 * The arrow of PushListActivity's title filter points up while the filter is open.
 */
class FilterPopupRunnable implements Runnable {

	final PushListActivity activity;

	FilterPopupRunnable(PushListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.arrowImage.setRotation(180);
	}
}
