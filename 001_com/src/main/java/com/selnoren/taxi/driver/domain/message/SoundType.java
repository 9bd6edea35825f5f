/*
 * Sound settings for a notice: a type code, a tts string and a media code, defaulting to 0, null
 * and 0, with no validation.
 */
package com.selnoren.taxi.driver.domain.message;

public class SoundType {
	private int type = 0;
	private String tts = null;
	private int media = 0;

	public int getMedia() {
		return media;
	}

	public String getTts() {
		return tts;
	}

	public int getType() {
		return type;
	}

	public void setMedia(int media) {
		this.media = media;
	}

	public void setTts(String tts) {
		this.tts = tts;
	}

	public void setType(int type) {
		this.type = type;
	}

}
