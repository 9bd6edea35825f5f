/*
 * Raw reply envelope holding cmd, code, idx and a result string. The JSON constructor sets only
 * the keys that are present, so absent ones stay 0 or null. It logs the input text and the parsed
 * values.
 */
package com.selnoren.taxi.driver.domain;

import com.selnoren.taxi.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接受结果的原始数据
 */
public class Primitive {
	private int cmd;
	private int code;
	private long idx;
	private String result;
	
	public Primitive() {
		
	}
	
	/**
	 * Throws JSONException if the text is not a JSON object, or if a present cmd, code or idx
	 * cannot be read as a number. For example, {"cmd":3} gives cmd 3, code 0, idx 0 and result
	 * null.
	 */
	public Primitive(String jsonResult) throws JSONException {
		Logger.info("Primate中的json:+"+jsonResult);
		JSONObject jo = new JSONObject(jsonResult);
		if (jo.has("cmd")) {
			setCmd(jo.getInt("cmd"));
		}
		if (jo.has("code")) {
			setCode(jo.getInt("code"));
		}
		if (jo.has("idx")) {
			setIdx(jo.getLong("idx"));
		}
		if (jo.has("result")) {
			// result is kept as a string; any structure inside it is left for the caller to parse.
			setResult(jo.getString("result"));
		}
		Logger.info("Primate:的值"+toString());
	}

	public int getCmd() {
		return cmd;
	}

	public int getCode() {
		return code;
	}

	public long getIdx() {
		return idx;
	}

	public String getResult() {
		return result;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setIdx(long idx) {
		this.idx = idx;
	}

	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "Primitive [cmd=" + cmd + ", code=" + code + ", idx=" + idx
				+ ", result=" + result + "]";
	}
	
	
}
