package com.selnoren.taxi.driver.utils;

/**
 * Lets a call through at most once per interval, measured with the wall clock. The first call
 * always passes; a pass records the time.
 */
public class CurrentTimeThrottle {

	private long intervalMillis = 1000;
	private long lastPassMillis = 0;

	public CurrentTimeThrottle() {
	}

	public CurrentTimeThrottle(long intervalMillis) {
		this.intervalMillis = intervalMillis;
	}

	public synchronized boolean tryPass() {
		long now = System.currentTimeMillis();
		// A clock set backwards counts as elapsed, so clicks are not blocked until it catches up.
		if (lastPassMillis == 0 || now < lastPassMillis || now - lastPassMillis >= intervalMillis) {
			lastPassMillis = now;
			return true;
		}
		return false;
	}
}
