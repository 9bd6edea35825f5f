/*
 * Reply object for an input message. It carries sid, visutype, sver, eid and text, plus the driver
 * id read from the logged-in user when the object is built.
 */
package com.selnoren.taxi.driver.domain.message;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;

//主动交互消息对应的ack消息
public class InputManelAck {
	private String did = null;
	private String sid = null;// 消息id
	private int visutype = 0;
	private long sver = 0;// 消息序号
	private int eid = 0;// 组件执行号
	private String text = null;

	/**
	 * Looks up the current user through App.getInstance2 each time an instance is built; with no
	 * logged-in user, did becomes an empty string instead of null.
	 */
	public InputManelAck() {
		super();
		UserInfo loginInfo = App.getInstance2().getUserInfo();
		if (loginInfo == null) {
			this.did = "";
		} else {
			this.did = loginInfo.getDid();
		}
	}

	public InputManelAck(String sid, int visutype, long sver, int eid, String text) {
		// Calls the no-argument constructor first, so did is filled before the message fields are
		// copied in.
		this();
		this.sid = sid;
		this.visutype = visutype;
		this.sver = sver;
		this.eid = eid;
		this.text = text;
	}

	public String getDid() {
		return did;
	}

	public int getEid() {
		return eid;
	}

	public String getSid() {
		return sid;
	}

	public long getSver() {
		return sver;
	}

	public String getText() {
		return text;
	}

	public int getVisutype() {
		return visutype;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public void setEid(int eid) {
		this.eid = eid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setSver(long sver) {
		this.sver = sver;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setVisutype(int visutype) {
		this.visutype = visutype;
	}
}
