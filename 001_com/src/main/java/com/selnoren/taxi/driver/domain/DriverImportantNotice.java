/*
 * Bean for one important notice shown to drivers: title, numeric id, summary, creation time as a
 * long, link and read flag. A new notice starts unread until isRead is set.
 */
package com.selnoren.taxi.driver.domain;

public class DriverImportantNotice {

	private String title;
	private int nid;
	private String summary;
	private long ctime;
	private String url;
	private int isRead = 0; // 是否阅读  1 已读 0 未读

	public long getCtime() {
		return ctime;
	}

	public int getIsRead() {
		return isRead;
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

	public String getUrl() {
		return url;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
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

	public void setUrl(String url) {
		this.url = url;
	}

}
