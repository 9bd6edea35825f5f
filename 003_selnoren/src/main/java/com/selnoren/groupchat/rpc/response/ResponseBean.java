/*
 * Parses cmd, code and msg from a JSON string and offers two checks on code: successful is true
 * only for 0, and logout is true only for -3 or -6.
 */
package com.selnoren.groupchat.rpc.response;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseBean {
	protected int cmd;
	protected int code;
	protected String msg;

	/**
	 * Missing keys default to -1, or to an empty msg. Any parse failure resets all three fields,
	 * so JSON with a valid cmd but a non-numeric code ends with cmd set to -1 as well.
	 */
	public ResponseBean(String strJson) {
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			this.cmd = jsonObject.has("cmd") ? jsonObject.getInt("cmd") : -1;
			this.code = jsonObject.has("code") ? jsonObject.getInt("code") : -1;
			this.msg = jsonObject.has("msg") ? jsonObject.getString("msg") : "";

		} catch (final JSONException e) {
			cmd = -1;
			code = -1;
			msg = "";
		} catch (final Exception e) {
			cmd = -1;
			code = -1;
			msg = "";
		}
	}
	
	public int getCmd() {
		return cmd;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public boolean logout() {
		return -3 == code || -6 == code;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}
	
	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean successful() {
		return code == 0;
	}
}
