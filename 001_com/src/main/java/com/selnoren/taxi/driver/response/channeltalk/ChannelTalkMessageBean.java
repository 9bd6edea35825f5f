/*
 * Holds one message posted in a channel: its sender, its time, its type, and content that can be
 * text, a voice duration, a position, sender info in Sinfo or a card in Cpmsg. The outer class
 * does not implement KeepBean, while its static nested Sinfo and Cpmsg do. No field is checked
 * against type, so any field can be set on any message, and unset references stay null.
 */
package com.selnoren.taxi.driver.response.channeltalk;

import com.selnoren.taxi.driver.domain.KeepBean;

public class ChannelTalkMessageBean {

	private String cid;// 频道号
	private double upt;// 更新日期
	private String did;// 发送者id
	private String snd;// 发送者昵称
	private String img;// 发送者头像
	// 消息类型
	private int type;
	private int duration;// 该消息语音时长
	private String txt;// 消息文本
	/**
	 * lat and lng are plain doubles with no range check, and both default to 0.
	 */
	private double lat;
	private double lng;
	private Sinfo sinfo;// {sname：用户名，savatar：用户头像}
	private int stype;// 供应类型
	private Cpmsg cpmsg;

	/**
	 * Bundles five strings: inscribe, imgurl, title, desc and linkurl. It is static, so it can be
	 * built without a ChannelTalkMessageBean.
	 */
	public static class Cpmsg implements KeepBean {
		private String inscribe;
		private String imgurl;
		private String title;
		private String desc;
		private String linkurl;

		public String getDesc() {
			return desc;
		}

		public String getImgurl() {
			return imgurl;
		}

		public String getInscribe() {
			return inscribe;
		}

		public String getLinkurl() {
			return linkurl;
		}

		public String getTitle() {
			return title;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public void setImgurl(String imgurl) {
			this.imgurl = imgurl;
		}

		public void setInscribe(String inscribe) {
			this.inscribe = inscribe;
		}

		public void setLinkurl(String linkurl) {
			this.linkurl = linkurl;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}

	/**
	 * Keeps the sender name and avatar apart from snd and img on the outer message, and the class
	 * does not keep the two pairs in step.
	 */
	public static class Sinfo implements KeepBean {
		private String sname;
		private String savatar;

		public String getSavatar() {
			return savatar;
		}

		public String getSname() {
			return sname;
		}

		public void setSavatar(String savatar) {
			this.savatar = savatar;
		}

		public void setSname(String sname) {
			this.sname = sname;
		}
	}

	public String getCid() {
		return cid;
	}

	public Cpmsg getCpmsg() {
		return cpmsg;
	}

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

	public double getLng() {
		return lng;
	}

	public Sinfo getSinfo() {
		return sinfo;
	}

	public String getSnd() {
		return snd;
	}

	public int getStype() {
		return stype;
	}

	public String getTxt() {
		return txt;
	}

	public int getType() {
		return type;
	}

	public double getUpt() {
		return upt;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setCpmsg(Cpmsg cpmsg) {
		this.cpmsg = cpmsg;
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

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setSinfo(Sinfo sinfo) {
		this.sinfo = sinfo;
	}

	public void setSnd(String snd) {
		this.snd = snd;
	}

	public void setStype(int stype) {
		this.stype = stype;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUpt(double upt) {
		this.upt = upt;
	}

}
