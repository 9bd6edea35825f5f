/*
 * Runnable posted to the speech thread that hands one request's text to TtsEngine.speakText.
 */
package com.selnoren.taxi.driver.manager.tts;

class SpeakTask implements Runnable {
    final TtsEngine engine;
    final TtsRequest request;

    SpeakTask(TtsEngine engine, TtsRequest request) {
        this.engine = engine;
        this.request = request;
    }

    @Override
    public void run() {
        engine.speakText(request.getText());
    }
}
