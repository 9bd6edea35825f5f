/*
 * Serializable bean for one member of a group chat: driver id, name, join time, avatar, work
 * state, role and plate number. The second constructor copies all seven fields from a
 * MemberMessageBean, so a member built from that record starts with the same values.
 */
package com.selnoren.taxi.driver.domain;

import com.selnoren.taxi.driver.response.channeltalk.MemberMessageBean;

import java.io.Serializable;

public class GroupChatMember implements Serializable{
	private String did;
	private String dname;
    private long joinstamp;
	private String avatar;
	private int work;
	private int role;
	private String carno;

	public GroupChatMember(){
		
	}
	
	/**
	 * A null bean throws here. The values are copied, so later changes to the bean do not reach
	 * this member.
	 */
	public GroupChatMember(MemberMessageBean bean){
		this.did=bean.getDid();
		this.dname=bean.getDname();
		this.avatar=bean.getAvatar();
		this.work=bean.getWork();
		this.joinstamp=bean.getJoinstamp();
		this.role=bean.getRole();
		this.carno=bean.getCarno();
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
