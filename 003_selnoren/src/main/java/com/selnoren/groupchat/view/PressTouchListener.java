/*
 * Touch listener for TextMessageEditPanel's input field: a press that ends in under one second
 * (up, cancel or outside) calls the panel's open() and reports a fixed tag to its listener.
 */
package com.selnoren.groupchat.view;

import android.view.MotionEvent;
import android.view.View;

final class PressTouchListener implements View.OnTouchListener {

	private TextMessageEditPanel panel;

	private long downTime;

	private long elapsed;

	private long threshold;

	PressTouchListener(TextMessageEditPanel panel) {
		this.panel = panel;
		downTime = 0;
		elapsed = 0;
		threshold = 1000;
	}

	public final boolean onTouch(final View v, final MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_OUTSIDE:
			elapsed = System.currentTimeMillis() - downTime;
			if (elapsed < threshold) {
				panel.open();
				if (panel.listener != null) {
					panel.listener.onLinkClicked("tdd");
				}
			}
			break;
		default:
			break;
		}
		// Returning false leaves the event to the field's own handling.
		return false;
	}
}
