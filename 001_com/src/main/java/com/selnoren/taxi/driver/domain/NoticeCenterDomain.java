/*
 * Mutable record for one notice: ids, a type, title, summary, content, a URL, a creation time, two
 * int read markers, and two booleans named playing and downloading. It has no logic, only
 * accessors. Several accessors use snake_case names (getCreate_time, setIs_read, getNotice_url,
 * getAssuming_read) while the fields are camelCase. Any code that binds by bean property name sees
 * the snake_case names, not the field names.
 */
package com.selnoren.taxi.driver.domain;

public class NoticeCenterDomain {
	private int id;
	private String uid;
	private String oid;
	private int nid;
	private int type;
	private String title;
	private String summary;
	/**
	 * assumingRead and isRead are ints, not booleans, and no setter limits their range.
	 */
	private int assumingRead;
	private long createTime;
	private String noticeUrl;
	private String content;
	private int isRead;
	private boolean playing;
	private boolean downloading;
	

	public int getAssuming_read() {
		return assumingRead;
	}

	public String getContent() {
		return content;
	}
	


	public long getCreate_time() {
		return createTime;
	}

	public int getId() {
		return id;
	}



	public int getIs_read() {
		return isRead;
	}



	public int getNid() {
		return nid;
	}



	public String getNotice_url() {
		return noticeUrl;
	}



	public String getOid() {
		return oid;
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



	public String getUid() {
		return uid;
	}



	/**
	 * playing and downloading are read and written only through their own accessors; no other
	 * member of the class touches them.
	 */
	public boolean isDownloading() {
		return downloading;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setAssuming_read(int assumingRead) {
		this.assumingRead = assumingRead;
	}

	public void setContent(String content) {
		this.content = content;
	}


	/**
	 * Stores the value as given, with no unit conversion or check.
	 */
	public void setCreate_time(long d) {
		this.createTime = d;
	}

	public void setDownloading(boolean downloading) {
		this.downloading = downloading;
	}

	public void setId(int id) {
		this.id = id;
	}




	public void setIs_read(int isread) {
		this.isRead = isread;
	}
	
	public void setNid(int nid) {
		this.nid = nid;
	}



	public void setNotice_url(String noticeUrl) {
		this.noticeUrl = noticeUrl;
	}


	public void setOid(String oid) {
		this.oid = oid;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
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

	public void setUid(String uid) {
		this.uid = uid;
	}

}
