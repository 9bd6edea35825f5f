/*
 * Bean for one ride-sharing list entry with an outbound leg and a return leg, each with an
 * address, latitude, longitude and time. Times are stored as strings, so nothing here checks or
 * parses their format. Coordinates are doubles and are 0 if never set.
 */
package com.selnoren.taxi.driver.domain;

/**
 * 顺风车列表信息
 */
public class HitchHikingInfo {
	private String backaddress; // 返回地址
	private double backlat; // 返回地址纬度
	private double backlng; // 返回地址经度
	/**
	 * Stored exactly as received; two times must be parsed before they can be compared.
	 */
	private String backtime; // 返回时间
	private String outaddress; // 出发地址
	private double outlat; // 出发地址纬度
	private double outlng; // 出发地址经度
	private String outtime; // 出发时间

	public String getBackaddress() {
		return backaddress;
	}

	public double getBacklat() {
		return backlat;
	}

	public double getBacklng() {
		return backlng;
	}

	public String getBacktime() {
		return backtime;
	}

	public String getOutaddress() {
		return outaddress;
	}

	public double getOutlat() {
		return outlat;
	}

	public double getOutlng() {
		return outlng;
	}

	public String getOuttime() {
		return outtime;
	}

	public void setBackaddress(String backaddress) {
		this.backaddress = backaddress;
	}

	public void setBacklat(double backlat) {
		this.backlat = backlat;
	}

	public void setBacklng(double backlng) {
		this.backlng = backlng;
	}

	public void setBacktime(String backtime) {
		this.backtime = backtime;
	}

	public void setOutaddress(String outaddress) {
		this.outaddress = outaddress;
	}

	public void setOutlat(double outlat) {
		this.outlat = outlat;
	}

	public void setOutlng(double outlng) {
		this.outlng = outlng;
	}

	public void setOuttime(String outtime) {
		this.outtime = outtime;
	}

}
