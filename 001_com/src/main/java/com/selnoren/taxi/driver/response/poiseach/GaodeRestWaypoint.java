/*
 * Wraps a single destination object in a search reply; it adds no data of its own and destination
 * starts null.
 */
package com.selnoren.taxi.driver.response.poiseach;

public class GaodeRestWaypoint {
	private GaodeRestWaypointDestination destination;

	public GaodeRestWaypointDestination getDestination() {
		return destination;
	}

	public void setDestination(GaodeRestWaypointDestination destination) {
		this.destination = destination;
	}
}
