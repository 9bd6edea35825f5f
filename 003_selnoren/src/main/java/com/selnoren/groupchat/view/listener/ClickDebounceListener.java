package com.selnoren.groupchat.view.listener;

import android.view.View;

/**
 * Hands a click on to the wrapped listener unless the previous click it let through was less
 * than the given interval ago.
 */
public final class ClickDebounceListener implements View.OnClickListener {

	private View.OnClickListener listener;
	private long debounceInterval;
	private long lastClickTime = 0;

	public ClickDebounceListener(View.OnClickListener listener, long debounceInterval) {
		this.listener = listener;
		this.debounceInterval = debounceInterval;
	}

	@Override
	public final void onClick(View view) {
		long currentTime = System.currentTimeMillis();
		if (currentTime > lastClickTime && currentTime - lastClickTime <= debounceInterval) {
			return;
		}
		if (listener != null) {
			lastClickTime = currentTime;
			listener.onClick(view);
		}
	}
}
