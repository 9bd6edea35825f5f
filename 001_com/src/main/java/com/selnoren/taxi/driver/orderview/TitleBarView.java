/*
 * Caches the title bar, title, content and icon views found under a root, and bindTrigger fills
 * the title and content from a VisableServerTriger on each call. The icon is looked up but never
 * set here. getRootView and getTitleBar return the cached views.
 */
package com.selnoren.taxi.driver.orderview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.messages.trigers.VisableServerTriger;

public class TitleBarView {

	private ViewGroup rootView = null;

	private TextView titleText = null;

	private ImageView iconView = null;

	private TextView contentText = null;

	private View titleBar = null;

	public TitleBarView(ViewGroup rootView) {

		this.rootView = rootView;

		titleBar = rootView.findViewById(R.id.titlebar);

		titleText = (TextView) rootView.findViewById(R.id.title);

		contentText = (TextView) rootView.findViewById(R.id.content);

		iconView = (ImageView) rootView.findViewById(R.id.icon);

	}

	public ViewGroup getRootView() {
		return rootView;
	}

	public void bindTrigger(VisableServerTriger triger) {

		titleText.setText(triger.getTitle());

		contentText.setText(triger.getContent());

	}

	public View getTitleBar() {
		return titleBar;
	}

}
