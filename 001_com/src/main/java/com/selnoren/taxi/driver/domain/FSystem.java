/*
 * Bean for one system prompt that is either shown on screen or read aloud. Its four fields are
 * read and written only through plain getters and setters, with no checks.
 */
package com.selnoren.taxi.driver.domain;

public class FSystem {
	/**
	 * 消息类型，1=消息显示,2=语音播报
	 */
	private int t;
	/**
	 * 消息显示持续时间
	 */
	private int d;
	/**
	 * 消息内容文本，当t==1时显示，当t==2时播报
	 */
	private String msg;
	/**
	 * 播报音频网络地址，当t==2时，此字段可空，表示直接播报msg字段文本内容
	 */
	private String pa;

	public int getD() {
		return d;
	}

	public String getMsg() {
		return msg;
	}

	public String getPa() {
		return pa;
	}

	public int getT() {
		return t;
	}

	public void setD(int d) {
		this.d = d;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setPa(String pa) {
		this.pa = pa;
	}

	public void setT(int t) {
		this.t = t;
	}

}
