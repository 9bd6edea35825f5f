/*
 * Gives process-wide access to the private shared-preferences file named default. attachContext
 * must be called before any read, since every read goes through the stored context.
 */
package com.selnoren.driverchat.i;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @class AppSettings
 * @package com.selnoren.driverchat.i
 */
public final class AppSettings {
	
	private static AppSettings instance = new AppSettings();
	
	private AppSettings() {
		
	}
	
	public static AppSettings getInstance() {
		return instance;
	}
	
	private Context appContext = null;
    
	private SharedPreferences preferences() {
		return appContext.getSharedPreferences("default", Context.MODE_PRIVATE);
	}
	
	public final String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }
	
	public final void attachContext(Context context) {
		appContext = context;
	}
	
	/**
	 * Returns true until notMute is stored as false.
	 */
	public final boolean isNotMuted() {
		return preferences().getBoolean("notMute", true);
	}
}
