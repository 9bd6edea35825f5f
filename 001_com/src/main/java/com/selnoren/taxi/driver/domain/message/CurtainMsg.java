/*
 * A VisualPanel subtype that pairs a description string with one Action. Both stay null until
 * their setters are called, and nothing here validates them.
 */
package com.selnoren.taxi.driver.domain.message;

/**
 * 底部悬浮系统消息
 * 
 */
public class CurtainMsg extends VisualPanel {
	private String desc = null;
	private Action action = null;

	public Action getAction() {
		return action;
	}

	public String getDesc() {
		return desc;
	}

	public void setAction(Action action) {
		this.action = action;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
