/*
 * Carries a plain string on the in-memory channel.
 */
package com.synetec.networks.datapacketes;

public class TextDataPacket implements DataPacket {
	
	private final String text;

	/**
	 * channel reports CHANNEL_MEMORY whichever constructor built the packet.
	 */
	public TextDataPacket(int channel, String text) {
		this.text = text;
	}
	
	public TextDataPacket(String text) {
		this.text = text;
	}
	
	public String getText() {
		return this.text;
	}

	@Override
	public int channel() {
		return CHANNEL_MEMORY;
	}
}
