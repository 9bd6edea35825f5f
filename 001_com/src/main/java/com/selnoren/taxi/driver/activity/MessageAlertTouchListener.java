/*
 * The first touch on the alert reveals the close button and hides the mask; the listener then
 * removes itself, so later touches skip this.
 */
package com.selnoren.taxi.driver.activity;

import android.view.MotionEvent;
import android.view.View;

class MessageAlertTouchListener implements View.OnTouchListener {
	final MessageAlertActivity activity;

	MessageAlertTouchListener(MessageAlertActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.showCloseButton();
		v.setOnTouchListener(null);
		activity.maskView.setVisibility(View.GONE);
		// Returning false leaves the touch unconsumed, so the view still handles it normally.
		return false;
	}
}
