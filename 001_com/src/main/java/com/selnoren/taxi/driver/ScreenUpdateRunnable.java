/*
 * Runnable that, when run, shows a toast through ToastUtil with the X and Y offsets given at
 * construction.
 */
package com.selnoren.taxi.driver;

import com.selnoren.taxi.driver.util.ToastUtil;

class ScreenUpdateRunnable implements Runnable {
	final App app;
	final int offsetX;
	final int offsetY;

	ScreenUpdateRunnable(App app, int offsetX, int offsetY) {
		this.app = app;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	@Override
	public void run() {
		ToastUtil.showToast(App.getInstance(), offsetX, offsetY);
	}
}
