/*
 * VisualPanel subtype for the dyinfo part of a NoticeMessage, holding a tag, a deadline, a
 * description and a desctype code; every field keeps its default until set.
 */
package com.selnoren.taxi.driver.domain.message;

public class DyInfo extends VisualPanel {

	private int tag = 0;
	private long tagdeadline = 1000000;// 更新至最新的截止时间
	/**
	 * Starts at 0; this class gives no meaning to other values and does not check them.
	 */
	private int desctype = 0;
	private String desc = null;

	public String getDesc() {
		return desc;
	}

	public int getDesctype() {
		return desctype;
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

	public void setDesctype(int desctype) {
		this.desctype = desctype;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void setTagdeadline(long tagdeadline) {
		this.tagdeadline = tagdeadline;
	}
}
