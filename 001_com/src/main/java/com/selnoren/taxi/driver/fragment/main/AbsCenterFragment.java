package com.selnoren.taxi.driver.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.view.AbsCeneterButtonBarView;
import com.selnoren.taxi.driver.view.slidingmenu.activity.BaseFragment;

/**
 * Base of the centre screens (off work / on work): a title bar on top and a bottom bar whose left
 * button opens the quick set panel.
 */
public abstract class AbsCenterFragment extends BaseFragment {

	/** Shared by the centre screens so one tap cannot start two requests. */
	static final ClickLimiter clickLimiter = new ClickLimiter(1000L);

	protected AbsCeneterButtonBarView bottomController;

	protected View.OnClickListener centerClickListener;

	protected final CenterHelper centerHelper = new CenterHelper();

	public abstract void initControllers();

	protected void initBottomBar() {
		bottomController = (AbsCeneterButtonBarView) findView(R.id.bottom);
	}

	public void dismissLoading() {
		dismissProgressDialog();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		initBottomBar();
		initControllers();
		return rootView;
	}

	/** Sets up what the centre screens share before their views exist. */
	class CenterHelper {
		void init() {
			centerClickListener = new MenuToggleListener(AbsCenterFragment.this);
		}
	}

	/** Lets a click through only when the interval has passed since the last one let through. */
	static class ClickLimiter {
		private final long interval;
		private long lastClickTime;

		ClickLimiter(long interval) {
			this.interval = interval;
		}

		synchronized boolean canClick() {
			long now = System.currentTimeMillis();
			if (now - lastClickTime < interval) {
				return false;
			}
			lastClickTime = now;
			return true;
		}
	}
}
