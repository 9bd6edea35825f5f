/*
 * Describes one channel member as held in ChannelMessageBean's memberlist: did, dname, carno and
 * avatar strings, int work and role, and a long joinstamp.
 */
package com.selnoren.taxi.driver.response.channeltalk;

public class MemberMessageBean {

	private String did;
	private String dname;
	private String carno;
	private String avatar;
	private int work;
	/**
	 * A long, unlike the double upt in the channel beans, so whole values beyond int range are
	 * kept exactly.
	 */
	private long joinstamp;
	private int role;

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
