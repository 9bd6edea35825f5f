/*
 * Plain mutable holder for one chat message. Each private field is read and written only through
 * its own getter and setter, with no checks, conversions or links between fields. Setters may
 * therefore be called in any order, and a field that was never set keeps the Java default: null
 * for strings, 0 for the numbers.
 */
package com.selnoren.taxi.domain;

public class ChatMessage {
	private String did;
	private String name;
	private String oid;
	private String pid ;
	/**
	 * lat and lng default to 0.0 until set, so an unset position reads as 0.0, 0.0 rather than as
	 * a missing value.
	 */
	private double lat ;
	private double lng;
	private String img ;
	private int duration ;
	
	private int  type ;
	
	
	private String snd ;
	private int msgtype ;
	private String txt ;
	
	/**
	 * upt and length are longs, unlike the int duration, so they default to 0L and can hold values
	 * beyond the int range.
	 */
	private long upt ;
	private long length;
	
	

	public String getDid() {
		return did;
	}

	public int getDuration() {
		return duration;
	}

	public String getImg() {
		return img;
	}

	public double getLat() {
		return lat;
	}
	
	
	public long getLength() {
		return length;
	}

	public double getLng() {
		return lng;
	}

	public int getMsgtype() {
		return msgtype;
	}

	public String getName() {
		return name;
	}

	public String getOid() {
		return oid;
	}

	public String getPid() {
		return pid;
	}
	
	

	public String getSnd() {
		return snd;
	}

	public String getTxt() {
		return txt;
	}

	public int getType() {
		return type;
	}
	
	
	



	public long getUpt() {
		return upt;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setMsgtype(int msgtype) {
		this.msgtype = msgtype;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setSnd(String snd) {
		this.snd = snd;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUpt(long upt) {
		this.upt = upt;
	}

	
	
	
}
