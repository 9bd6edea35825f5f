/*
 * Loads the native TaxiCore library when the class is initialized and exposes its getSign
 * function.
 */
package com.selnoren.taxi;

public class JNILib {
	static {
		System.loadLibrary("TaxiCore");
	}

	public static native String getSign(String message);
}
