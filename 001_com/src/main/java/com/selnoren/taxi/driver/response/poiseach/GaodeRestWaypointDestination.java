/*
 * Holds the list of point-of-interest items found at a waypoint's destination; the list is null
 * until set.
 */
package com.selnoren.taxi.driver.response.poiseach;

import java.util.ArrayList;

public class GaodeRestWaypointDestination {
	private ArrayList<GaodeRestPoiItem> pois;

	public ArrayList<GaodeRestPoiItem> getPois() {
		return pois;
	}

	public void setPois(ArrayList<GaodeRestPoiItem> pois) {
		this.pois = pois;
	}
}
