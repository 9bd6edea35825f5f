/*
 * VisualPanel subtype holding a message body and an eid integer, both left at their defaults until
 * their setters run.
 */
package com.selnoren.taxi.driver.domain.message;

//输入消息
public class InputMsg extends VisualPanel {
	private String msgbody = null;
	private int eid = 0;

	public int getEid() {
		return eid;
	}

	public String getMsgbody() {
		return msgbody;
	}

	public void setEid(int eid) {
		this.eid = eid;
	}

	public void setMsgbody(String msgbody) {
		this.msgbody = msgbody;
	}

}
