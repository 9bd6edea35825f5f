package com.selnoren.groupchat.view;

/**
 * Runnable that calls smoothScrollTo(false) when it runs.
 */
final class NoAutoScrollTask implements Runnable {

	private NoAutoScrollView scrollView;
	
	NoAutoScrollTask(NoAutoScrollView sv) {
		scrollView = sv;
	}
	
	@Override
	public void run() {
		scrollView.smoothScrollTo(false);
	}
}
