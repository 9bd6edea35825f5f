/*
 * Bean that holds the name of one province or city.
 */
package com.selnoren.taxi.driver.domain;

/**
 * 省市网络基础对象
 */
public class City {
	private String name;// 省/(市)名称

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
