/*
 * Pairs a button's text with the Action it carries; AlertMsg holds one of these, and FullScreenMsg
 * holds a list of them.
 */
package com.selnoren.taxi.driver.domain.message;

public class BtnAttr {
	private String text = null;
	private Action action = null;

	public Action getAction() {
		return action;
	}

	public String getText() {
		return text;
	}
	public void setAction(Action action) {
		this.action = action;
	}

	public void setText(String text) {
		this.text = text;
	}

}
