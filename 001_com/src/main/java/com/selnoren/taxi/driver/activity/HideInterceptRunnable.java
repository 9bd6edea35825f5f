package com.selnoren.taxi.driver.activity;

import android.view.View;

/**
 * PushListActivity takes touches again after a grab was sent.
 */
class HideInterceptRunnable implements Runnable {

	final PushListActivity activity;

	HideInterceptRunnable(PushListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.interceptTouchView.setVisibility(View.GONE);
	}
}
