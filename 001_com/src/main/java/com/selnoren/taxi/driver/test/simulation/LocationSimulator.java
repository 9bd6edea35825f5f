/*
 * Loads recorded locations from external storage on a background thread and holds them for
 * getLocations; start shows a toast instead when no SD card is mounted.
 */
package com.selnoren.taxi.driver.test.simulation;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.ToastUtil;

import java.util.LinkedList;

public class LocationSimulator {
	/**
	 * Null until a load finishes. The list is empty if the file had no entries or could not be
	 * read.
	 */
	private LinkedList<LocationSimulator.LocationInfo> locations = null;
	public Runnable loadTask = new LoadTask(this);

	public static class LocationInfo {
		public String provider;
		public double lat;
		public double lng;
		public float speed;
		public float bearing;
		public float accuracy;
		public long time;

		@Override
		public String toString() {
			return "LocationInfo [provider=" + provider + ", lat=" + lat
					+ ", lng=" + lng + ", speed=" + speed + ", brearing="
					+ bearing + ", acc=" + accuracy + ", time=" + time + "]";
		}

	}

	final void setLocations(LinkedList<LocationSimulator.LocationInfo> locations) {
		this.locations = locations;
	}

	public void start() {
		if (DeviceUtils.isSdCardMounted()) {
			// Each call starts a new thread, and whichever load finishes last replaces the stored
			// list.
			new Thread(loadTask).start();
		} else {
			ToastUtil.showNoopToast(App.getInstance2().getApplicationContext(),
					"没有SD卡，无法模拟位置");
		}
	}

	public LinkedList<LocationInfo> getLocations() {
		return locations;
	}
}
