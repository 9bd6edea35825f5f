/*
 * Builds a JSON request body from an integer type and a params object filled by the put methods.
 * toJson wraps both as {"type":...,"params":{...}}.
 */
package com.selnoren.taxi.driver.domain.message;

import org.json.JSONException;
import org.json.JSONObject;

public class WebGetEntiy {
	private int type = -1;
	private JSONObject params = null;

	public WebGetEntiy(int type) {
		super();
		// params is created here, so the put methods never work on a null object.
		this.params = new JSONObject();
		this.type = type;
	}

	/**
	 * 转换为json字符串
	 */
	public String toJson() {
		// A JSONException is only printed, and the string is still returned. For example, type 3
		// with putInt("a", 1) gives {"type":3,"params":{"a":1}}.
		JSONObject result = new JSONObject();
		try {
			result.put("type", type);
			result.put("params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result.toString();
	}

	/**
	 * org.json rejects NaN and infinite doubles with a JSONException; here the exception is
	 * printed and the key is not added.
	 */
	public void putDouble(String name, double value) {
		try {
			params.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void putInt(String name, int value) {
		try {
			params.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * In org.json, putting a null value removes the key instead of storing null.
	 */
	public void putString(String name, String value) {
		try {
			params.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
