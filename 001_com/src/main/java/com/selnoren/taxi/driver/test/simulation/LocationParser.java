/*
 * Turns file content into location records by scanning for bracketed entries, splitting each on
 * commas and reading the fields by fixed index.
 */
package com.selnoren.taxi.driver.test.simulation;

import com.selnoren.taxi.driver.test.simulation.LocationSimulator.LocationInfo;

import java.util.LinkedList;

public class LocationParser {
	/*
		Each entry is enclosed in brackets with comma-separated fields:
		[time, (unused), lat, lng, provider, speed, bearing, accuracy, ...]
	 */

	public static LinkedList<LocationInfo> parse(String content) {
		LinkedList<LocationInfo> locations = new LinkedList<LocationInfo>();
		int start = 0;
		for (int i = 0; i < content.length(); i++) {
			char t = content.charAt(i);
			// A '[' resets the start, so for "[[1,..]" the entry begins after the last bracket. A
			// ']' with nothing before it, as in "[]", is skipped.
			if (t == '[') {
				start = i + 1;
			}
			if (t == ']') {
				if (start < i) {
					String temp = content.substring(start, i);
					temp = temp.trim();
					System.out.println("string: " + temp);
					String[] vals = temp.split(",");
					LocationInfo info = new LocationInfo();
					// Field 1 is never read. An entry with fewer than eight fields or a
					// non-numeric value throws, which ends the whole parse with no list returned.
					info.time = Long.parseLong(vals[0].trim());
					info.lat = Double.parseDouble(vals[2].trim());
					info.lng = Double.parseDouble(vals[3].trim());
					info.provider = vals[4].trim();
					info.speed = Float.parseFloat(vals[5].trim());
					info.bearing = Float.parseFloat(vals[6].trim());
					info.accuracy = Float.parseFloat(vals[7].trim());
					locations.add(info);
				}
			}
		}
		return locations;
	}
}
