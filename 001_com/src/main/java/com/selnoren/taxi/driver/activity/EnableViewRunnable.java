/*
 * Runnable that enables a single view when run, so a view disabled elsewhere can be turned back on
 * at a later point.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

class EnableViewRunnable implements Runnable {
	final LevelActivity activity;
	final View view;

	EnableViewRunnable(LevelActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		view.setEnabled(true);
	}
}
