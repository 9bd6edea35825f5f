package com.selnoren.groupchat.view;

/**
 * Runnable that lets the view scroll on focus again when it runs.
 */
final class NoAutoScrollTask implements Runnable {

	private NoAutoScrollView scrollView;
	
	NoAutoScrollTask(NoAutoScrollView sv) {
		scrollView = sv;
	}
	
	@Override
	public void run() {
		scrollView.suppressScroll = false;
	}
}
