/*
 * Top-level result of a REST coordinate search. It holds a status integer, a list of
 * point-of-interest items, and a waypoint whose destination holds a second list of the same item
 * type. Every field starts null or zero.
 */
package com.selnoren.taxi.driver.response.poiseach;

import java.util.ArrayList;

/**
 * REST坐标搜索 返回值对象
 */
public class GaodeRestResponse {
	private int status;
	private ArrayList<GaodeRestPoiItem> pois;
	private GaodeRestWaypoint waypoint;

	public ArrayList<GaodeRestPoiItem> getPois() {
		return pois;
	}

	public int getStatus() {
		return status;
	}

	public GaodeRestWaypoint getWaypoint() {
		return waypoint;
	}

	public void setPois(ArrayList<GaodeRestPoiItem> pois) {
		this.pois = pois;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setWaypoint(GaodeRestWaypoint waypoint) {
		this.waypoint = waypoint;
	}

}
