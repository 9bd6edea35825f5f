package com.selnoren.taxi.driver.activity;

import android.view.ViewTreeObserver;

/**
 * Watches the root panel's height. When it shrinks (the soft keyboard took the space), the lost
 * height is left in pendingHeight for the scroll view to scroll by.
 */
class RootPanelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final AutoFillScreenActivity activity;
	private int lastHeight;

	RootPanelLayoutListener(AutoFillScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		int height = activity.rootPanel.getHeight();
		if (lastHeight > height) {
			activity.pendingHeight = lastHeight - height;
		}
		lastHeight = height;
	}
}
