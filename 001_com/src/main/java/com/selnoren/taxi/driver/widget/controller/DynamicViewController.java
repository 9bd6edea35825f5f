package com.selnoren.taxi.driver.widget.controller;

import android.support.v4.app.Fragment;
import android.view.View;


/**
 * The off-work screen's dynamic area: shown only while the fragment is attached; it holds nothing
 * until content is bound to it.
 */
public class DynamicViewController {

	private Fragment fragment;
	private View dynamicView;

	public DynamicViewController(Fragment fragment, View dynamicView) {
		this.fragment = fragment;
		this.dynamicView = dynamicView;
	}

	public void init() {
		if (dynamicView != null) {
			dynamicView.setVisibility(View.GONE);
		}
	}

	public void resume() {
	}

	public void release() {
		dynamicView = null;
		fragment = null;
	}
}
