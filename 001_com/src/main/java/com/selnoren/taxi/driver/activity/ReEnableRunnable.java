/*
 * DelayedEnableClickListener posts this with a 1000 ms delay; it re-enables the view that listener
 * disabled so it accepts taps again.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

class ReEnableRunnable implements Runnable {
	final DelayedEnableClickListener listener;
	final View view;

	ReEnableRunnable(DelayedEnableClickListener listener, View view) {
		this.listener = listener;
		this.view = view;
	}

	@Override
	public void run() {
		this.view.setEnabled(true);
	}
}
