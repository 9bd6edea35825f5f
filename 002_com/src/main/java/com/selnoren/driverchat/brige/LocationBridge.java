/*
 * Returns the location string stored in AppSettings under a host key, or an empty string if none
 * is stored.
 */
package com.selnoren.driverchat.brige;

import com.selnoren.driverchat.i.AppSettings;

final public class LocationBridge {
	
	public static String getLocation() {
		return AppSettings.getInstance().getString("com.selnoren.taxi.driver.location", "");
	}
}
