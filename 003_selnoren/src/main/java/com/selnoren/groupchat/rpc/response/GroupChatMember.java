/*
 * Holds one channel member's fields and is Serializable, so it can be carried inside ChannelInfo.
 * It can be built empty and filled through setters, or copied from a MemberMessageBean.
 */
package com.selnoren.groupchat.rpc.response;

import com.selnoren.groupchat.rpc.response.channel.MemberMessageBean;

import java.io.Serializable;

public class GroupChatMember implements Serializable {
	private static final long serialVersionUID = -7758178102949530076L;
	private String avatar;
	private String carno;
	/**
	 * ChannelInfo keys its member map by this value, so it needs to be set before initMemberMap
	 * runs.
	 */
	private String did;

	private String dname;
	private long joinstamp;
	private int role;
	private int work;

	public GroupChatMember() {

	}

	/**
	 * Copies all seven fields from the given bean. A null bean throws NullPointerException.
	 */
	public GroupChatMember(MemberMessageBean newMember) {
		did = newMember.getDid();
		dname = newMember.getDname();
		avatar = newMember.getAvatar();
		work = newMember.getWork();
		joinstamp = newMember.getJoinstamp();
		role = newMember.getRole();
		carno = newMember.getCarno();
	}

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
