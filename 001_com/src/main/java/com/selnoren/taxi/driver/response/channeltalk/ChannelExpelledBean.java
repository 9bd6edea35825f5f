/*
 * Plain bean for a channel-expelled message, with int cmd and code and String idx and msg. It
 * extends nothing, unlike the response classes, so it has no ResponseBean fields.
 */
package com.selnoren.taxi.driver.response.channeltalk;

public class ChannelExpelledBean {

	private int cmd;
	private int code;
	private String idx;
	private String msg;

	public int getCmd() {
		return cmd;
	}

	public int getCode() {
		return code;
	}

	public String getIdx() {
		return idx;
	}

	public String getMsg() {
		return msg;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setIdx(String idx) {
		this.idx = idx;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
