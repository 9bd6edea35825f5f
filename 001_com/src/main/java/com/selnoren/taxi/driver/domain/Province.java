/*
 * One province: a name and a list of City entries. Both are stored and returned as given, with no
 * copying, and are null until set.
 */
package com.selnoren.taxi.driver.domain;

import java.util.List;

/**
 * 
 * DATA : 省信息
 * 
 */
public class Province {

	private List<City> city;
	
	private String name;

	public List<City> getCity() {
		return city;
	}
	public String getName() {
		return name;
	}
	
	public void setCity(List<City> city) {
		this.city = city;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	
}
