/*
 * Acknowledgement that carries a message sid and sver; OptionManualMsgAck extends it with option
 * fields. The empty constructor leaves sid null and sver 0.
 */
package com.selnoren.taxi.driver.domain.message;

//手动交互消息对应的ack消息
public class ManualMsgAck {
	private String sid = null;
	private long sver = 0;

	public ManualMsgAck() {
		super();
	}

	public ManualMsgAck(String sid, long sver) {
		super();
		this.sid = sid;
		this.sver = sver;
	}

	public String getSid() {
		return sid;
	}

	public long getSver() {
		return sver;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setSver(long sver) {
		this.sver = sver;
	}
}
