/*
 * VisualPanel subtype carrying a url, a cd count, a list of BtnAttr buttons and a reqvalid flag.
 * It handles reqvalid with the same Jackson pattern as Action.
 */
package com.selnoren.taxi.driver.domain.message;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏消息
 * 
 * 
 */
public class FullScreenMsg extends VisualPanel {
	private String url = null;
	private int reqvalid = 1;
	private int cd = 0;// 重新加载等待时间
	/**
	 * Starts as an empty list, so getBtns never returns null unless setBtns is given null.
	 */
	private List<BtnAttr> btns = new ArrayList<BtnAttr>();

	public List<BtnAttr> getBtns() {
		return btns;
	}

	public int getCd() {
		return cd;
	}

	public int getReqvalid() {
		return reqvalid;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Kept out of the JSON so that only the integer reqvalid is written; returns true only for 1.
	 */
	@JsonIgnore
	public boolean isReqvalid() {
		return 1 == reqvalid;
	}

	public void setBtns(List<BtnAttr> btns) {
		this.btns = btns;
	}

	public void setCd(int cd) {
		this.cd = cd;
	}

	/**
	 * Keeps reqvalid bindable from JSON despite the ignore annotation on the boolean accessor.
	 */
	@JsonProperty
	public void setReqvalid(int reqvalid) {
		this.reqvalid = reqvalid;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
