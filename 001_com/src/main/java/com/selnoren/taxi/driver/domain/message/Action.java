/*
 * Holds an action type, a url and a reqvalid flag, used by BtnAttr and CurtainMsg. Jackson
 * annotations control how reqvalid maps to JSON.
 */
package com.selnoren.taxi.driver.domain.message;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class Action {
	private int actype = 0;
	private int reqvalid = 1;
	private String url = null;

	public int getActype() {
		return actype;
	}
	public int getReqvalid() {
		return reqvalid;
	}
	public String getUrl() {
		return url;
	}
	@JsonIgnore
	public boolean isReqvalid() {
		return 1 == reqvalid;
	}
	public void setActype(int actype) {
		this.actype = actype;
	}
	/**
	 * Marks the int setter as the JSON property, so incoming reqvalid values still bind despite
	 * the ignore annotation on isReqvalid.
	 */
	@JsonProperty
	public void setReqvalid(int reqvalid) {
		this.reqvalid = reqvalid;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
}
