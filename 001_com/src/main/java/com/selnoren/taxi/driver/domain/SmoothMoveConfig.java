/*
 * Holds two integers, duration and interval, set through the two-argument constructor or the
 * setters; nothing checks them or derives one from the other.
 */
package com.selnoren.taxi.driver.domain;

/**
 * 平滑移动配置
 *
 */
public class SmoothMoveConfig {

	/**
	 * 平滑移动间隔时间
	 */
	private int duration;
	
	/**
	 * 移动的跳数 interval = duration/count
	 */
	private int interval;
	
	/**
	 * Leaves both fields at 0 until the setters run.
	 */
	public SmoothMoveConfig(){}
	
	public SmoothMoveConfig(int duration, int interval){
		this.duration = duration;
		this.interval = interval;
	}

	public int getDuration() {
		return duration;
	}

	public int getInterval() {
		return interval;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	/**
	 * Renders both values for logs, for example SmoothMoveConfig [duration=1000, interval=10].
	 */
	@Override
	public String toString() {
		return "SmoothMoveConfig [duration=" + duration + ", interval="
				+ interval + "]";
	}
	
	
}
