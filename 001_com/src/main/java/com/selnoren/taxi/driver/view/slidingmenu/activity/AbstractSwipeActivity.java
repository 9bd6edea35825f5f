package com.selnoren.taxi.driver.view.slidingmenu.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.StatusOkActivity;
import com.selnoren.taxi.driver.view.slidingmenu.SlidingMenu;

/**
 * Base of the main screen with a sliding menu (layout main_slide): the centre page, the nav page
 * that slides in from the left and the record page from the right. Each page change tells the
 * pages that slid in or out and the screen's state manager.
 */
public abstract class AbstractSwipeActivity extends StatusOkActivity implements SlidingMenu.OnStateChangedListener {

	protected BaseFragment currentCenterFragment;
	private SlidingMenu slidingMenu;

	protected abstract AbstractSwipeFragment getNavFragment();

	protected abstract BaseFragment getCenterFragment();

	protected abstract AbstractSwipeFragment getRecordFragment();

	protected abstract void notifyStateManager(int state);

	public abstract void refreshAllFragments(int what);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_slide);
		slidingMenu = (SlidingMenu) findViewById(R.id.swipe_layout);
		slidingMenu.setOnStateChangedListener(this);
		currentCenterFragment = getCenterFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.slide_content, currentCenterFragment);
		ft.add(R.id.slide_menu, getNavFragment());
		ft.add(R.id.slide_secondary, getRecordFragment());
		ft.commitAllowingStateLoss();
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public View getSwipeLayout() {
		return slidingMenu;
	}

	public void hideMenu() {
		slidingMenu.showContent();
	}

	/** Puts the centre page for the current state in place of the one showing. */
	protected void switchCenterFragment(int enterAnim, int exitAnim) {
		currentCenterFragment = getCenterFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(enterAnim, exitAnim);
		ft.replace(R.id.slide_content, currentCenterFragment);
		ft.commitAllowingStateLoss();
	}

	protected void refreshData() {
		refreshAllFragments(0);
	}

	@Override
	public void onStateChanged(int state) {
		getNavFragment().onUserVisibleChanged(state == SlidingMenu.MENU);
		getRecordFragment().onUserVisibleChanged(state == SlidingMenu.SECONDARY);
		notifyStateManager(state);
	}
}
