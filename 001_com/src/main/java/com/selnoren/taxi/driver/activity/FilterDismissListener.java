package com.selnoren.taxi.driver.activity;

import android.widget.PopupWindow;

/**
 * The filter of PushListActivity's title closed: its arrow points down again.
 */
class FilterDismissListener implements PopupWindow.OnDismissListener {

	final PushListActivity activity;

	FilterDismissListener(PushListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.arrowImage.setRotation(0);
	}
}
