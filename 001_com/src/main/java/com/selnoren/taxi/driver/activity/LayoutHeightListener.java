/*
 * Stores the root layout's height in RegistActivity.scrollTriggerY once: on the first global
 * layout pass the listener unregisters itself, so later passes cannot overwrite the value.
 */
package com.selnoren.taxi.driver.activity;

import android.view.ViewTreeObserver;

class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final RegistActivity activity;

	LayoutHeightListener(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		this.activity.rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		this.activity.scrollTriggerY = this.activity.rootLayout.getHeight();
	}
}
