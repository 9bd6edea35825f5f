/*
 * Holds one position fix: latitude, longitude, a long timestamp and an int type code, each with a
 * short-named getter and setter. Hashing uses only the timestamp. Equals can also match an
 * AMapLocation whose getTime equals this fix's time.
 */
package com.selnoren.taxi.driver.domain;

import com.amap.api.location.AMapLocation;
import com.selnoren.taxi.TaxiApp;

public class LocationData {

	private double latitude;
	private double longitude;
	private long time;
	/**
	 * Type is 1 until setTp changes it.
	 */
	private int type = 1;
	
	@Override
	public boolean equals(Object o) {
		// Fixes match on timestamp alone, ignoring coordinates and type. No two distinct objects
		// compare equal unless TaxiApp.devModeEnabled is set.
		if (this == o) {
			return true;
		}
		if (TaxiApp.devModeEnabled) {
            if (o instanceof LocationData) {
                return this.getLt() == ((LocationData) o).getLt();
            } else if (o instanceof AMapLocation) {
                return this.getLt() == ((AMapLocation) o).getTime();
            }
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Folds the high 32 bits of time into the low 32 bits, as Long.hashCode does. For example,
		// time 0x100000002 gives 0x100000003 after the xor, which casts to 3.
		return (int) (time ^ (time >>> 32));
	}
	
	public double getLa() {
		return latitude;
	}
	
	public double getLn() {
		return longitude;
	}
	
	public long getLt() {
		return time;
	}
	
	public int getTp() {
		return type;
	}
	
	public void setLa(double la) {
		latitude = la;
	}
	
	public void setLn(double ln) {
		longitude = ln;
	}
	
	public void setLt(long lt) {
		time = lt;
	}
	
	public void setTp(int tp) {
		type = tp;
	}

	@Override
	public String toString() {
		return "LocationData [la=" + latitude + ", ln=" + longitude
				+ ", lt=" + time + ", tp=" + type + "]";
	}
}
