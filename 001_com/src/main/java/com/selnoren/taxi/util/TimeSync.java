package com.selnoren.taxi.util;

/**
 * How far the server's clock is ahead of this device's (ms), from the last server time the app heard.
 */
public class TimeSync {

	private static volatile long offset;

	public static long getOffset() {
		return offset;
	}

	/** The server's time now, as an answer carries it. */
	public static void setServerTime(long serverTime) {
		offset = serverTime - System.currentTimeMillis();
	}
}
