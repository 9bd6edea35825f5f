/*
 * Reply carrying settings and navigation data: SettingNavInfo holds two strings, a list of
 * BannerArrayBean entries that each pair an imgurl with a linkurl, and two long values, ggbuptime
 * and cmalltime. result is null until setResult is called.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.response.ResponseBean;

import java.util.ArrayList;

public class SettingNavInfoResponse extends ResponseBean {
	private SettingNavInfo result;

	public SettingNavInfo getResult() {
		return result;
	}

	public void setResult(SettingNavInfo result) {
		this.result = result;
	}

	public static class SettingNavInfo {
		private String accountf;
		private String bounsf;
		/**
		 * The field name contains an underscore, so its accessors are getBanner_array and
		 * setBanner_array; renaming the field means renaming both accessors.
		 */
		private ArrayList<BannerArrayBean> banner_array;
		/**
		 * Both long fields default to 0 when never set.
		 */
		private long ggbuptime;
		private long cmalltime;

		public String getAccountf() {
			return accountf;
		}

		public ArrayList<BannerArrayBean> getBanner_array() {
			return banner_array;
		}

		public String getBounsf() {
			return bounsf;
		}

		public long getCmalltime() {
			return cmalltime;
		}

		public long getGgbuptime() {
			return ggbuptime;
		}

		public void setAccountf(String accountf) {
			this.accountf = accountf;
		}

		public void setBanner_array(ArrayList<BannerArrayBean> banner_array) {
			this.banner_array = banner_array;
		}

		public void setBounsf(String bounsf) {
			this.bounsf = bounsf;
		}

		public void setCmalltime(long cmalltime) {
			this.cmalltime = cmalltime;
		}

		public void setGgbuptime(long ggbuptime) {
			this.ggbuptime = ggbuptime;
		}

	}

	public static class BannerArrayBean {
		private String imgurl;
		private String linkurl;

		public String getImgurl() {
			return imgurl;
		}

		public String getLinkurl() {
			return linkurl;
		}

		public void setImgurl(String imgurl) {
			this.imgurl = imgurl;
		}

		public void setLinkurl(String linkurl) {
			this.linkurl = linkurl;
		}
	}
}
