/*
 * Wraps a list of DirectionArea ranges; the list is null until it is set.
 */
package com.selnoren.taxi.driver.domain;

import java.util.ArrayList;

public class DirectionResult {
	private ArrayList<DirectionArea> areas;

	public ArrayList<DirectionArea> getAreas() {
		return areas;
	}

	public void setAreas(ArrayList<DirectionArea> areas) {
		this.areas = areas;
	}
	
	
}
