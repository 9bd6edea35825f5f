/*
 * Wraps Android logging under the package-name tag; while enabled is false, as initialised, each
 * method logs nothing, and debug writes at verbose level.
 */
package com.selnoren.groupchat.common;

import android.util.Log;

public final class AppLog {

	private static boolean enabled = false;

	public static void debug(String message) {
		if (enabled)
			Log.v(AppConstants.PACKAGE_NAME, message);
	}

	public static void info(String message) {
		if (enabled)
			Log.i(AppConstants.PACKAGE_NAME, message);
	}

	public static void error(String message) {
		if (enabled)
			Log.e(AppConstants.PACKAGE_NAME, message);
	}

}
