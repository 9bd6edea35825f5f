package com.selnoren.taxi.driver.manager.pagestate;

import android.view.View;

import com.selnoren.taxi.driver.view.slidingmenu.activity.HandlerProvider;

/**
 * Follows which page of the sliding main screen shows (content, menu or secondary menu). Each
 * change has all the screen's pages refreshed, posted on the swipe layout so the slide finishes
 * first; release() drops a refresh not yet run.
 */
public class PageStateManager {

	private final View swipeLayout;
	private final HandlerProvider provider;
	private int state = 0;
	private final Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			provider.refreshAllFragments(state);
		}
	};

	public PageStateManager(View swipeLayout, HandlerProvider provider) {
		this.swipeLayout = swipeLayout;
		this.provider = provider;
	}

	public void setState(int state) {
		if (this.state != state) {
			this.state = state;
			swipeLayout.removeCallbacks(refreshRunnable);
			swipeLayout.post(refreshRunnable);
		}
	}

	public void release() {
		swipeLayout.removeCallbacks(refreshRunnable);
	}
}
