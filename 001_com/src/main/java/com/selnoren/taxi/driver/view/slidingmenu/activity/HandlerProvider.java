package com.selnoren.taxi.driver.view.slidingmenu.activity;

import android.os.Handler;

/**
 * What a swiped screen offers the helpers that watch its pages: its UI handler and a way to
 * refresh all of its pages.
 */
public interface HandlerProvider {

	Handler getHandler();

	void refreshAllFragments(int what);
}
