/*
 * Carries a command number and a raw JSON string on the HTTP channel by default. It can parse the
 * string into an object with Gson or print it as one console line.
 */
package com.synetec.networks.datapacketes.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.synetec.networks.datapacketes.DataPacket;
import com.synetec.networks.datapacketes.features.DebugSupport;

public class JsonDataPacket implements DataPacket, DebugSupport {
	
	private int channel = DataPacket.CHANNEL_HTTP;
	private final int cmd;
	private final String json;

	public JsonDataPacket(int cmd, String json) {
		this.cmd = cmd;
		this.json = json;
	}
	
	public JsonDataPacket(int cmd, String json, int channel) {
		this.cmd = cmd;
		this.json = json;
		this.channel = channel;
	}

	@Override
	public int channel() {
		return this.channel;
	}
	
	public int getCmd () {
		return this.cmd;
	}
	
	public String getJson () {
		return this.json;
	}
	
	/**
	 * Returns null for a null or empty string. Otherwise Gson parses the string into the given
	 * class, and a malformed string makes fromJson throw.
	 */
	@SuppressWarnings("unchecked")
	public Object getJsonObject(Class cls) {
		Object o = null;
		if (TextUtils.isEmpty(json)) {
			o = null;
		} else {
			Gson gson = new Gson();
			o = gson.fromJson(json, cls);
		}
		return o;
	}
	
	/**
	 * For cmd 5 and json {} this gives 5,{}.
	 */
	@Override
	public String consoleLine() {
		return (this.cmd + "," + this.json);
	}

}
