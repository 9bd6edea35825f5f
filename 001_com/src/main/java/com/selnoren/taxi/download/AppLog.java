/*
 * Static logging helper: info passes its message to debug under a fixed tag, and error appends the
 * exception's toString, or "null" when none is given.
 */
package com.selnoren.taxi.download;

import android.content.Context;
import android.util.Log;

public class AppLog {

	private static int level = 0;
	private static Context context = null;
	
	public static void info(String msg) {

		debug("Carddaren", msg);

	}

	public static void error(String msg, Exception e) {
		if (e == null) {
			info(msg + ": null");
		} else {
			info(msg + ": " + e.toString());
		}

	}
	
	public static void verbose(String tag, String msg) {
		if (Log.VERBOSE >= level) {
		}
	}
	
	public static void debug(String tag, String msg) {
		if (Log.INFO >= level) {
		}
	}
}
