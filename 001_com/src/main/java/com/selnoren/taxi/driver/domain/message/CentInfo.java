/*
 * VisualPanel subtype with a tag flag, a long deadline and a description; NoticeMessage holds one
 * as its centinfo.
 */
package com.selnoren.taxi.driver.domain.message;

public class CentInfo extends VisualPanel {
	private int tag = 0;//0-更新至最新，1-不更新至最新
	/**
	 * Defaults to 1000000 when unset, the same default that DyInfo and NoticeMessage use for their
	 * deadlines.
	 */
	private long tagdeadline = 1000000;// 更新至最新的截止时间
	private String desc = null;

	public String getDesc() {
		return desc;
	}

	public int getTag() {
		return tag;
	}

	public long getTagdeadline() {
		return tagdeadline;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void setTagdeadline(long tagdeadline) {
		this.tagdeadline = tagdeadline;
	}
}
