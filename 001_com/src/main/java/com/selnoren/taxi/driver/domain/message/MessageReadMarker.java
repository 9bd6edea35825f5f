/*
 * Marks a message, identified by sid and sver, as read, together with the driver id looked up from
 * the logged-in user when the object is built.
 */
package com.selnoren.taxi.driver.domain.message;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;

public class MessageReadMarker {
	private String did = null;
	private String sid = null;
	private long sver = 0;
	
	public MessageReadMarker(String sid, long sver) {
		// Same lookup as in InputManelAck: with no user, did is an empty string instead of null.
		// There is no no-argument constructor, so every instance goes through this lookup.
		UserInfo loginInfo = App.getInstance2().getUserInfo();
		if (null == loginInfo) {
			this.did = "";
		} else {
			this.did = loginInfo.getDid();
		}
		this.sid = sid;
		this.sver = sver;
	}

	public String getDid() {
		return did;
	}

	public String getSid() {
		return sid;
	}

	public long getSver() {
		return sver;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setSver(long sver) {
		this.sver = sver;
	}
}
