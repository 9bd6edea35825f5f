/*
 * Adds a visutype, an eid and text to ManualMsgAck's sid and sver. It declares no constructors, so
 * only the inherited no-argument form is available, and the fields are filled by setters.
 */
package com.selnoren.taxi.driver.domain.message;

//手动选项ACK消息
public class OptionManualMsgAck extends ManualMsgAck {
	private int visutype = 0;
	private int eid = 0;// 选项执行好
	private String text = null;

	public int getEid() {
		return eid;
	}

	public String getText() {
		return text;
	}

	public int getVisutype() {
		return visutype;
	}

	public void setEid(int eid) {
		this.eid = eid;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setVisutype(int visutype) {
		this.visutype = visutype;
	}

}
