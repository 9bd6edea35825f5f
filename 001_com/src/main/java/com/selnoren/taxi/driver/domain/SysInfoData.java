/*
 * Stores one system-information entry: summary, title, url, a numeric nid, a type code and a long
 * ctime. Each field has a getter and a setter, and nothing is checked.
 */
package com.selnoren.taxi.driver.domain;

public class SysInfoData {
	
	private String summary;  
	
	/**
	 * Kept as a long, so a large value such as a millisecond timestamp fits without overflow; this
	 * class fixes no unit.
	 */
	private long ctime;
	
	private String url;
	
	private String title;
	
	/**
	 * Stays 0 when it is never set.
	 */
	private int nid;
	/**
	 * 1：普调一次型  2：徽章型
	 */
	private int type;
	
	public long getCtime() {
		return ctime;
	}
	public int getNid() {
		return nid;
	}
	public String getSummary() {
		return summary;
	}
	public String getTitle() {
		return title;
	}
	public int getType() {
		return type;
	}
	public String getUrl() {
		return url;
	}
	public void setCtime(long ctime) {
		this.ctime = ctime;
	}
	public void setNid(int nid) {
		this.nid = nid;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	

}
