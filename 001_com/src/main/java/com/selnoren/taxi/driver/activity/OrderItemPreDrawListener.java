package com.selnoren.taxi.driver.activity;

import android.view.ViewTreeObserver;

/**
 * Once PushListActivity's order item is laid out, its from label takes the item's width (and this is done).
 */
class OrderItemPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	final PushListActivity activity;

	OrderItemPreDrawListener(PushListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		activity.orderItemView.getViewTreeObserver().removeOnPreDrawListener(this);
		activity.orderFromView.setMaxWidth(activity.orderItemView.getWidth());
		return true;
	}
}
