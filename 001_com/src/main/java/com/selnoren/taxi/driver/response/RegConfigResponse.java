/*
 * Reply to a registration-config request: RegConfigResult groups a cityid, a list of prefix
 * strings, and lists of Company and PhotoReg entries. All three nested classes are static and
 * implement KeepBean. Company and PhotoReg also implement Serializable, while RegConfigResult does
 * not. Setters store the lists they are given, so changing a list after setting it changes what
 * the getters return.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.driver.domain.KeepBean;
import com.selnoren.taxi.response.ResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class RegConfigResponse extends ResponseBean {
	private RegConfigResult result;

	public RegConfigResult getResult() {
		return result;
	}

	public void setResult(RegConfigResult result) {
		this.result = result;
	}

	public static class RegConfigResult implements KeepBean {
		private String cityid;
		/**
		 * Starts null like the other lists, so a reader must handle null as well as an empty list.
		 */
		private ArrayList<String> prefixs;
		private ArrayList<Company> companies;
		private ArrayList<PhotoReg> photoreqs;

		public String getCityid() {
			return cityid;
		}

		public ArrayList<Company> getCompanies() {
			return companies;
		}

		public ArrayList<PhotoReg> getPhotoreqs() {
			return photoreqs;
		}

		public ArrayList<String> getPrefixs() {
			return prefixs;
		}

		public void setCityid(String cityid) {
			this.cityid = cityid;
		}

		public void setCompanies(ArrayList<Company> companies) {
			this.companies = companies;
		}

		public void setPhotoreqs(ArrayList<PhotoReg> photoreqs) {
			this.photoreqs = photoreqs;
		}

		public void setPrefixs(ArrayList<String> prefixs) {
			this.prefixs = prefixs;
		}

	}

	public static class Company implements KeepBean, Serializable {
		private String id;
		private String name;
		private int type;
		/**
		 * background and viewtype are public and have no accessors, so code reads and writes them
		 * directly, unlike id, name and type, which go through getters and setters.
		 */
		public int background;
		public int viewtype;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public int getType() {
			return type;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setType(int type) {
			this.type = type;
		}
	}

	public static class PhotoReg implements KeepBean, Serializable {
		private int type;
		/**
		 * An int here, while RegistInfoResponse.Pic keeps icon as a String.
		 */
		private int icon;
		private String path;
		private String text;
		private int state;

		public int getIcon() {
			return icon;
		}

		public String getPath() {
			return path;
		}

		public int getState() {
			return state;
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

		public void setPath(String path) {
			this.path = path;
		}

		public void setState(int state) {
			this.state = state;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setType(int type) {
			this.type = type;
		}
	}
}
