/*
 * Holds one member entry from a pushed channel message, with the same seven fields as
 * GroupChatMember, whose copy constructor reads each of them. Values arrive only through setters
 * and are not validated here; absent fields keep the Java defaults of null or zero.
 */
package com.selnoren.groupchat.rpc.response.channel;

/**
 * cmd:8008 members bean
 */
public class MemberMessageBean {
	/**
	 * Copied unchanged into GroupChatMember's avatar.
	 */
	private String avatar;
	/** 司机车牌号*/
	private String carno;
	/** 司机id*/
	private String did;
	/** 司机名字*/
	private String dname;
	/** 司机频道加入时间*/
	private long joinstamp;
	/** 司机角色*/
	private int role;
	/** 是否上班*/
	private int work;

	public String getAvatar() {
		return avatar;
	}

	public String getCarno() {
		return carno;
	}

	public String getDid() {
		return did;
	}

	public String getDname() {
		return dname;
	}

	public long getJoinstamp() {
		return joinstamp;
	}

	public int getRole() {
		return role;
	}

	public int getWork() {
		return work;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCarno(String carno) {
		this.carno = carno;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public void setDname(String dname) {
		this.dname = dname;
	}

	public void setJoinstamp(long joinstamp) {
		this.joinstamp = joinstamp;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public void setWork(int work) {
		this.work = work;
	}

}
