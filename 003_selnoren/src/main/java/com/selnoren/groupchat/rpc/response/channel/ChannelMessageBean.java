/*
 * Holds a pushed message for channel cid: a msg, an update flag, an upt value and a list of
 * MemberMessageBean entries, each of which GroupChatMember can copy. The constants give the cmd
 * value, the update flag value and an action string.
 */
package com.selnoren.groupchat.rpc.response.channel;

import java.util.ArrayList;

/***
 * 频道消息 成员变化bean
 */
public class ChannelMessageBean {

	public static final int CMD_CHANNEL_MESSAGE = 8008;

	public static final String UPDATE_MEMBER_INFO = "1";

	public static final String ACTION_UPDATE_CHANNEL_INFO = "com.selnoren.taxi.driver.UPDATE_CHANNEL_INFO";

	private String cid;
	/**
	 * Declared as ArrayList, so setMemberlist accepts only that type, not any List.
	 */
	private ArrayList<MemberMessageBean> memberlist;
	private String msg;
	/** 1: update member info*/
	private String update;
	private double upt;

	public String getCid() {
		return cid;
	}

	/***
	 * 需要更新的成员信息
	 */
	public ArrayList<MemberMessageBean> getMemberlist() {
		return memberlist;
	}

	/** 系統服務器信息*/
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

	public void setMemberlist(ArrayList<MemberMessageBean> memberMessageBeans) {
		this.memberlist = memberMessageBeans;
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
