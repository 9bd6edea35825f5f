package com.selnoren.taxi.driver.utils;

import android.os.SystemClock;

/**
 * Lets a call through at most once per interval, measured with the time since boot, so clock
 * changes do not open or close it. The first call always passes; a pass records the time.
 */
public class ElapsedTimeThrottle {

	private final long intervalMillis;
	private long lastPassMillis = -1;

	public ElapsedTimeThrottle(long intervalMillis) {
		this.intervalMillis = intervalMillis;
	}

	public synchronized boolean tryPass() {
		long now = SystemClock.elapsedRealtime();
		if (lastPassMillis < 0 || now - lastPassMillis >= intervalMillis) {
			lastPassMillis = now;
			return true;
		}
		return false;
	}
}
