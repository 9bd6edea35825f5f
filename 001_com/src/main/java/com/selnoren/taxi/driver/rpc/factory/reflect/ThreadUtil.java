package com.selnoren.taxi.driver.rpc.factory.reflect;

import android.os.Looper;

/**
 * 线程判断
 */
public class ThreadUtil {

	public static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}
}
