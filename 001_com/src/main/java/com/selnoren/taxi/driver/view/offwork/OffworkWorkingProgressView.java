package com.selnoren.taxi.driver.view.offwork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;

/**
 * Shows how many minutes the driver has been on work in this session. While working it is
 * refreshed on every TIME_TICK; stopping work resets it.
 */
public class OffworkWorkingProgressView extends TextView {

	private long workStartTime = 0;
	private boolean refreshing = false;
	private boolean registered = false;

	private BroadcastReceiver tickReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (refreshing) {
				refresh();
			}
		}
	};

	public OffworkWorkingProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Starts counting (once) and refreshes the text. */
	public void scheduleRefresh() {
		if (workStartTime == 0) {
			workStartTime = System.currentTimeMillis();
		}
		refreshing = true;
		refresh();
	}

	public void cancelRefresh() {
		refreshing = false;
	}

	/** Resets the count, for the next time work starts. */
	public void startProgress() {
		workStartTime = 0;
		setText("");
	}

	public void registerTickReceiver() {
		if (!registered) {
			getContext().registerReceiver(tickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
			registered = true;
		}
	}

	public void unregisterTickReceiver() {
		if (registered) {
			getContext().unregisterReceiver(tickReceiver);
			registered = false;
		}
	}

	public void onAttach() {
		if (refreshing) {
			refresh();
		}
	}

	public void onDetach() {
		refreshing = false;
	}

	private void refresh() {
		long minutes = (System.currentTimeMillis() - workStartTime) / 60000L;
		setText(getContext().getString(R.string.offwork_working) + " " + minutes);
	}
}
