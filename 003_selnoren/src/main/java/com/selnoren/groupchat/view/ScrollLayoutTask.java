/*
 * Runnable that, when run, reports a ScrollLayout's current screen to its listener if one is set.
 */
package com.selnoren.groupchat.view;

final class ScrollLayoutTask implements Runnable {

	private ScrollLayout layout;

	ScrollLayoutTask(ScrollLayout l) {
		layout = l;
	}

	@Override
	public void run() {
		if (layout.viewChangeListener != null) {
			layout.viewChangeListener.onIndexChanged(layout.currentScreen);
		}
	}
}
