/*
 * Reply describing a registration's pictures: RegistInfo holds a list of Pic, a list of Retranpic,
 * a list of Integer in retraninfo and a count in retrannum. Pic keeps icon, imgurl and text as
 * strings, while Retranpic keeps icon and type as ints. All nested classes are static beans, and
 * every list is null until set.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.response.ResponseBean;

import java.util.List;

public class RegistInfoResponse extends ResponseBean {

	private RegistInfo result;

	public RegistInfo getResult() {
		return result;
	}

	public void setResult(RegistInfo result) {
		this.result = result;
	}

	public static class RegistInfo {
		private List<Pic> pics;
		private List<Retranpic> retranpics;
		private List<Integer> retraninfo;
		/**
		 * Stored on its own and never derived from or checked against the size of retranpics or
		 * retraninfo, so it can differ from either.
		 */
		private int retrannum;

		public List<Pic> getPics() {
			return pics;
		}

		public List<Integer> getRetraninfo() {
			return retraninfo;
		}

		public int getRetrannum() {
			return retrannum;
		}

		public List<Retranpic> getRetranpics() {
			return retranpics;
		}

		public void setPics(List<Pic> pics) {
			this.pics = pics;
		}

		public void setRetraninfo(List<Integer> retraninfo) {
			this.retraninfo = retraninfo;
		}

		public void setRetrannum(int retrannum) {
			this.retrannum = retrannum;
		}

		public void setRetranpics(List<Retranpic> retranpics) {
			this.retranpics = retranpics;
		}
	}

	public static class Pic {
		private String icon;
		private String imgurl;
		private String text;

		public String getIcon() {
			return icon;
		}

		public String getImgurl() {
			return imgurl;
		}

		public String getText() {
			return text;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public void setImgurl(String imgurl) {
			this.imgurl = imgurl;
		}

		public void setText(String text) {
			this.text = text;
		}

	}

	/**
	 * Unlike Pic, icon here is an int and there is no image URL field.
	 */
	public static class Retranpic {
		private String text;
		private int icon;
		private int type;

		public int getIcon() {
			return icon;
		}

		public String getText() {
			return text;
		}

		public int getType() {
			return type;
		}

		public void setIcon(int icon) {
			this.icon = icon;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setType(int type) {
			this.type = type;
		}
	}
}
