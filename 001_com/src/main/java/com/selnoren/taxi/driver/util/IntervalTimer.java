/*
 * Tells whether more than a fixed number of milliseconds have passed since construction or the
 * last reset, using wall-clock time; isIntervalElapsed never resets the timer itself.
 */
package com.selnoren.taxi.driver.util;

public class IntervalTimer {
	
	private long intervalMillis = 1000;
	private long lastTimeMillis = 0;
	
	public IntervalTimer() {
		this.lastTimeMillis = System.currentTimeMillis();
	}
	
	public IntervalTimer(long intervalMillis) {
		this.lastTimeMillis = System.currentTimeMillis();
		this.intervalMillis = intervalMillis;
	}
	
	public void reset() {
		this.lastTimeMillis = System.currentTimeMillis();
	}
	
	public boolean isIntervalElapsed() {
		long currentTimeMillis = System.currentTimeMillis();
		// If the clock moved backwards, the start time is pulled back to now, so the difference is
		// never negative and timing restarts from the new clock value.
		this.lastTimeMillis = (this.lastTimeMillis <= currentTimeMillis ? this.lastTimeMillis : currentTimeMillis);
		// The comparison is strict, so with the 1000 ms default exactly 1000 ms elapsed still
		// returns false.
		return (currentTimeMillis - this.lastTimeMillis) > this.intervalMillis;
	}
}
