package com.selnoren.taxi.driver.view.slidingmenu.activity;

/**
 * Base of the pages the main screen swipes between (side menu, records): the page names its
 * layout, and is told when it is shown or hidden and when it must stop refreshing.
 */
public abstract class AbstractSwipeFragment extends BaseFragment {

	public abstract int getLayoutResId();

	public abstract void onUserVisibleChanged(boolean visible);

	public abstract void stopRefreshing();

	@Override
	public int getLayoutId() {
		return getLayoutResId();
	}
}
