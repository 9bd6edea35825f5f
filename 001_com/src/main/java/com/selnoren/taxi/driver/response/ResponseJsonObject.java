package com.selnoren.taxi.driver.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply {"cmd":N,"code":C,"msg":"..","result":{..}} read as JSON; unparseable text reads as a
 * failed reply with no message.
 */
public class ResponseJsonObject {

	/** The server's code for missing or wrong request parameters. */
	public static final int PARAM_ERROR = 1001;

	private JSONObject json;

	public ResponseJsonObject(String response) {
		try {
			json = response == null ? new JSONObject() : new JSONObject(response);
		} catch (JSONException e) {
			json = new JSONObject();
		}
	}

	public int getCode() {
		return json.optInt("code", -1);
	}

	public boolean isOK() {
		return getCode() == 0;
	}

	public String getMsg() {
		return json.optString("msg", "");
	}

	/**
	 * The result object, or an empty object when the reply has none.
	 */
	public JSONObject getData() {
		JSONObject data = json.optJSONObject("result");
		return data == null ? new JSONObject() : data;
	}
}
