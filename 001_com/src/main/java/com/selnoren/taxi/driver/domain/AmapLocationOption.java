package com.selnoren.taxi.driver.domain;

/**
 * 安卓原生定位所需要的参数对象
 */
public class AmapLocationOption {
	/**
	 * 定位方式，此处只用到lbs定位。
	 */
	private String provider = "lbs";
	/**
	 * minTime - the minimum time interval for notifications, in milliseconds.
	 * This field is only used as a hint to conserve power, and actual time
	 * between location updates may be greater or lesser than this value
	 */
	private long minTime = 1000L;
	/**
	 * minDistance - the minimum distance interval for notifications, in meters
	 */
	private int minDistance = 0;

	public int getMinDistance() {
		return minDistance;
	}

	public long getMinTime() {
		return minTime;
	}

	public String getProvider() {
		return provider;
	}

	/**
	 * No range checks. Setters store any value, including a negative time or distance.
	 */
	public void setMinDistance(int minDistance) {
		this.minDistance = minDistance;
	}

	public void setMinTime(long minTime) {
		this.minTime = minTime;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	@Override
	public String toString() {
		return "AmapLocationOption [provider=" + provider + ", minTime=" + minTime + ", minDistance=" + minDistance
				+ "]";
	}

}
