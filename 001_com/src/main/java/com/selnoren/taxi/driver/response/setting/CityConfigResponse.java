/*
 * Carries city settings as an untyped string-to-object map on the response base. Callers must cast
 * each value and handle keys that are absent.
 */
package com.selnoren.taxi.driver.response.setting;

import com.selnoren.taxi.response.ResponseBean;

import java.util.HashMap;

/**
 * 城市信息返回
 */
public class CityConfigResponse extends ResponseBean {


	private HashMap<String,Object> result;

	public HashMap<String,Object> getResult() {
		return result;
	}

	public void setResult(HashMap<String,Object> result) {
		this.result = result;
	}

}
