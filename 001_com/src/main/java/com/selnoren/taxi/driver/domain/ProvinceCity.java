/*
 * Top-level holder for the province list. The list is stored by reference and is null until
 * setProvince is called.
 */
package com.selnoren.taxi.driver.domain;

import java.util.List;

/**
 * 
 * DATA : 省市区分类
 *
 */
public class ProvinceCity {

	private List<Province> province;
	
	public List<Province> getProvince() {
		return province;
	}
	
	public void setProvince(List<Province> province) {
		this.province = province;
	}
	
}
