package com.selnoren.taxi.driver.activity;

import android.view.ViewTreeObserver;

/**
 * Scrolls the content up by the height the root panel lost, so the field being filled stays in
 * sight above the keyboard.
 */
class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final AutoFillScreenActivity activity;

	ScrollLayoutListener(AutoFillScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		if (activity.pendingHeight > 0) {
			activity.scrollContainer.smoothScrollBy(0, activity.pendingHeight);
			activity.pendingHeight = 0;
		}
	}
}
