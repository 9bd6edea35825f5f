/*
 * Describes a channel: a cid, a msg, a list of MemberMessageBean entries and two update fields,
 * upt as a double and update as a String.
 */
package com.selnoren.taxi.driver.response.channeltalk;

import java.util.ArrayList;

public class ChannelMessageBean {

	private String cid;
	private String msg;
	private ArrayList<MemberMessageBean> memberlist;
	/**
	 * upt and update are separate fields that this class never links, so setting one leaves the
	 * other unchanged.
	 */
	private double upt;
	private String update;

	public String getCid() {
		return cid;
	}

	public ArrayList<MemberMessageBean> getMemberlist() {
		return memberlist;
	}

	public String getMsg() {
		return msg;
	}

	public String getUpdate() {
		return update;
	}

	public double getUpt() {
		return upt;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setMemberlist(ArrayList<MemberMessageBean> memberlist) {
		this.memberlist = memberlist;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	public void setUpt(double upt) {
		this.upt = upt;
	}

}
