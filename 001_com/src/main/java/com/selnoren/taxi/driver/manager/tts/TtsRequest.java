/*
 * Pairs the text to speak with an optional callback; with a null callback, events for this request
 * are dropped.
 */
package com.selnoren.taxi.driver.manager.tts;

public class TtsRequest {

    private String text;
    private TtsCallback callback;

    public TtsRequest(String text, TtsCallback callback) {
        this.text = text;
        this.callback = callback;
    }

    public String getText() {
        return text;
    }

    public TtsCallback getCallback() {
        return callback;
    }
}
