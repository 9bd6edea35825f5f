package com.selnoren.taxi.driverchat.protocol;

import android.util.Log;

public class Logger {
	/**
	 * Every method is a no-op until this is true. The overloads without a tag log under
	 * "com_selnoren_taxi".
	 */
	public static boolean debugEnabled = false; 
	
	public static void logInfo(String msg) {
		if(debugEnabled) Log.i("com_selnoren_taxi", msg);
	}
	
	public static void logDebug(String tag, String msg) {
		if(debugEnabled) Log.d(tag, msg);
	}
	
	public static void logDebug(String msg) {
		if(debugEnabled) Log.d("com_selnoren_taxi", msg);
	}
	
	public static void logInfo(String tag, String msg) {
		if(debugEnabled) Log.i(tag, msg);
	}
	
}
