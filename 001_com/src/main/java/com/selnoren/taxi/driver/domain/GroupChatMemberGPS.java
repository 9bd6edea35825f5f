/*
 * Position record for one group member: driver identity, work state, plate, latitude and longitude
 * as doubles, and an address. isEmpty tells whether a position was sent.
 */
package com.selnoren.taxi.driver.domain;

/**
 * 群组成员GPS数据
 */
public class GroupChatMemberGPS {
	
	private String did; // 司机ID
	private String dname; // 司机姓名
	private String avatar; //头像地址
	private int work; // 工作状态
	private String carno; // 车牌号
	private double lat; //纬度
	private double lng; // 经度
	private String address; // 所在地址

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

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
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

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setWork(int work) {
		this.work = work;
	}


	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * True when the member has sent no position (neither coordinate set).
	 */
	public boolean isEmpty() {
		// Both values must be exactly 0. For example, lat 0 with lng 116.4 is not empty, and a
		// real position at 0,0 counts as empty.
		return lat == 0 && lng == 0;
	}
}
