package com.selnoren.taxi.driverchat.model;

/**
 * What MessageParser takes out of a system message's JSON content: its text ("msg").
 */
public class ParsedMessage {
	private String text = null;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
