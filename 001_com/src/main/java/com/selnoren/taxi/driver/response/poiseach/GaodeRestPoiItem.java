/*
 * Describes one point of interest from a REST place search as four strings: id, name, address and
 * location. Location is raw text, so any coordinates in it must be parsed by the caller.
 */
package com.selnoren.taxi.driver.response.poiseach;

/**
 * PoiItem封装
 */
public class GaodeRestPoiItem {
	private String id;
	private String address;
	private String location;
	private String name;

	public String getAddress() {
		return address;
	}

	public String getId() {
		return id;
	}

	public String getLocation() {
		return location;
	}

	public String getName() {
		return name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setName(String name) {
		this.name = name;
	}

}
