/*
 * Collects request fields in a JSONObject and encodes them, together with the command number, as a
 * single JSON string.
 */
package com.synetec.networks.datapacketes.http;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpParams {
	
	private JSONObject params = new JSONObject();
	private int cmd = -1;
	
	public HttpParams(int cmd) {
		this.cmd = cmd;
	}
	
	public int getCmd () {
		return this.cmd;
	}
	
	/**
	 * Returns this so calls can chain. A JSONException is only printed, and the call still returns
	 * normally.
	 */
	public HttpParams put(String key, Object value) {
		try {
			this.params.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
	
	/**
	 * Wraps the fields under request next to cmd. For cmd 90004 and one field a=1 this gives
	 * {"cmd":90004,"request":{"a":1}}. It returns null if building the JSON fails.
	 */
	public String encode () {
		JSONObject json = new JSONObject();
		String ret = null;
		try {
			json.put("cmd", this.cmd);
			json.put("request", this.params);
			ret = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

}
