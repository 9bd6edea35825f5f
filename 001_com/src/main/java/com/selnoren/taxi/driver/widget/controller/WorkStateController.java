package com.selnoren.taxi.driver.widget.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.selnoren.taxi.driver.fragment.main.OffworkFragment;
import com.selnoren.taxi.driver.view.TitleBar;

/**
 * Keeps the off-work screen's title bar and buttons in step with the work state: refreshes them
 * on resume and when an "OFF_WORK" broadcast arrives.
 */
public class WorkStateController {

	private TitleBar titleBar;
	private OffworkFragment fragment;
	private BroadcastReceiver offWorkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};

	public WorkStateController(TitleBar titleBar, OffworkFragment fragment) {
		this.titleBar = titleBar;
		this.fragment = fragment;
	}

	public void init() {
		LocalBroadcastManager.getInstance(fragment.getActivity()).registerReceiver(offWorkReceiver,
				new IntentFilter("OFF_WORK"));
	}

	public void refresh() {
		if (titleBar != null) {
			fragment.updateWorkState();
		}
	}

	public void release() {
		LocalBroadcastManager.getInstance(fragment.getActivity()).unregisterReceiver(offWorkReceiver);
		titleBar = null;
	}
}
