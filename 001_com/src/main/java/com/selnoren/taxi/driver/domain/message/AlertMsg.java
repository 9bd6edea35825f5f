/*
 * A VisualPanel subtype that holds a message body and one BtnAttr button; both start null and
 * change only through the setters.
 */
package com.selnoren.taxi.driver.domain.message;

//弹窗消息
public class AlertMsg extends VisualPanel {
	private String msgbody = null;
	private BtnAttr btn = null;

	public BtnAttr getBtn() {
		return btn;
	}

	public String getMsgbody() {
		return msgbody;
	}

	public void setBtn(BtnAttr btn) {
		this.btn = btn;
	}

	public void setMsgbody(String msgbody) {
		this.msgbody = msgbody;
	}
}
