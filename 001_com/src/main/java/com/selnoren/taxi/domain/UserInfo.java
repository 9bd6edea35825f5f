/*
 * Holds a user's session: the ids, token, status and country code, plus nested driver and
 * passenger profiles that Jackson binds from the driverinfo and passengerinfo keys. Beyond the
 * accessors, logout() blanks the session fields and calls DriverUser.reset() on the nested driver
 * profile, so a single instance can be kept and emptied rather than discarded.
 */
package com.selnoren.taxi.domain;

import org.codehaus.jackson.annotate.JsonProperty;

public class UserInfo {
	
	private String pid;
	private String did;
	private String token;
	private int idx;
	private int status;
	private String info;
	@JsonProperty("driverinfo")
	private DriverUser driverInfo;
	@JsonProperty("passengerinfo")
	private PassengerUser passengerInfo;
	
	private long timeStamp;

	private String statusdesc;
	/**
	 * Bound from the key countrycode; DriverUser keeps a separate countrycode of its own, and the
	 * two are not synced here.
	 */
	@JsonProperty("countrycode")
	private String countryCode;
	


	public String getCountryCode() {
		return countryCode;
	}


	public String getDid() {
		return did;
	}


	public DriverUser getDriverInfo() {
		return driverInfo;
	}


	public int getIdx() {
		return idx;
	}


	public String getInfo() {
		return info;
	}


	public PassengerUser getPassengerInfo() {
		return passengerInfo;
	}


	public String getPid() {
		return pid;
	}


	public int getStatus() {
		return status;
	}
	public String getStatusdesc() {
		return statusdesc;
	}


	public long getTimeStamp() {
		return timeStamp;
	}


	public String getToken() {
		return token;
	}

	


	/**
	 * 注销的时候可以使用
	 */
	public void logout(){
		// The ids and token are set to empty strings rather than null, and status to -1.
		// countryCode, info, statusdesc, timeStamp and passengerInfo keep their values.
		this.did="";
		this.pid="";
		this.idx=0;
		this.token="";
		this.status=-1;
		// driverInfo stays null until it is set or bound. The guard avoids a NullPointerException,
		// and the DriverUser object is kept but emptied.
		if(this.driverInfo!=null){
			this.driverInfo.reset();
		}
		
	}


	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}


	public void setDid(String did) {
		this.did = did;
	}


	public void setDriverInfo(DriverUser driverInfo) {
		this.driverInfo = driverInfo;
	}


	public void setIdx(int idx) {
		this.idx = idx;
	}


	public void setInfo(String info) {
		this.info = info;
	}


	public void setPassengerInfo(PassengerUser passengerInfo) {
		this.passengerInfo = passengerInfo;
	}


	public void setPid(String pid) {
		this.pid = pid;
	}


	public void setStatus(int status) {
		this.status = status;
	}
	public void setStatusdesc(String statusdesc) {
		this.statusdesc = statusdesc;
	}


	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}


	public void setToken(String token) {
		this.token = token;
	}

	

}
