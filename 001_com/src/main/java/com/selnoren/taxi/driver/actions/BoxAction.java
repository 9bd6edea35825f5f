/*
 * Loads a native library when the class is first initialized and exposes three methods implemented
 * inside it.
 */
package com.selnoren.taxi.driver.actions;

import android.content.Context;

public class BoxAction {
	public static final int AI = 18;
	
	static{
		System.loadLibrary("MrBoxer");
	}
	
	public native String action(Context ctx);
	
	public native long time();
	
	public native long zone();
}
