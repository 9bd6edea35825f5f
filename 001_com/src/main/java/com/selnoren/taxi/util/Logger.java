/*
 * Wraps android.util.Log so that each call, errors included, writes only while debugEnabled is
 * true. It starts false, so nothing is logged until some code sets it. Calls without a tag use the
 * fixed tag com_selnoren_taxi.
 */
package com.selnoren.taxi.util;

import android.util.Log;

/**
 * 日志工具类，日志信息输出
 */
public class Logger {
	
	public static boolean debugEnabled = false;

	/**
	 * 日志输出
	 * 
	 * @param key
	 *            关键字
	 * @param msg
	 *            输出内容
	 */
	public static void debug(String key, String msg) {
		if (debugEnabled == true) {
			Log.d(key, msg);
		}
	}

	/**
	 * 日志输出
	 * 
	 * @param msg
	 *            输出内容
	 */
	public static void debug(String msg) {
		if (debugEnabled == true) {
			Log.d("com_selnoren_taxi", msg);
		}
	}

	public static void info(String s) {
		if (debugEnabled == true) {
			Log.i("com_selnoren_taxi", s);
		}

	}

	public static void info(String tag, String s) {
		if (debugEnabled == true) {
			Log.i(tag, s);
		}

	}

	public static void warn(String s) {
		if (debugEnabled == true) {
			Log.w("com_selnoren_taxi", s);
		}

	}

	public static void error(String s) {
		if (debugEnabled == true) {
			Log.e("com_selnoren_taxi", s);
		}

	}
	
	/**
	 * Logs at info level under the tag dev.
	 */
	public static void debugTag(String s) {
		if(debugEnabled){
			info("dev",s);
		}
		
	}

}
