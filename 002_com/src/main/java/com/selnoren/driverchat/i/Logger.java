/*
 * Static debug and info logging entry points whose bodies are empty, so calls produce no output.
 */
package com.selnoren.driverchat.i;

/**
* @class Logger
* @package com.selnoren.driverchat.i
*/
public final class Logger {
	
	private static boolean enabled = false;
	
	public final static void logDebug(String msg) {
	}
	
	public final static void logInfo(String msg) {
	}
	
}
