/*
 * Registry-managed entry point for speech: init creates the TtsEngine, and speak wraps the text
 * and an optional callback in a TtsRequest for it. init must run before any other method, since
 * every other method uses the engine.
 */
package com.selnoren.taxi.driver.manager.tts;

import android.content.Context;

import com.selnoren.taxi.driver.manager.ManagerLifecycle;

/**
 * 语音播报工具
 */
public class TtsManager implements ManagerLifecycle {

    private TtsEngine engine;

    @Override
    public void init(Context context) {
        engine = new TtsEngine(context);
    }

    public void speak(String text) {
        speak(text, null);
    }

    public void speak(String text, TtsCallback callback) {
        TtsRequest request = new TtsRequest(text, callback);
        engine.speak(request);
    }

    /**
     * After stop() released the engine, ready is false, so recreate builds a new synthesizer; the
     * quit speech thread is replaced on the next speak.
     */
    @Override
    public void start() {
        engine.recreate();
    }

    @Override
    public void onLevel(int levelCode) {

    }

    @Override
    public void stop() {
        // Lifecycle stop fully releases the engine; stopSpeaking only interrupts the current speech.
        engine.release();
    }

    @Override
    public void release() {

    }

    @Override
    public void suspend() {

    }

    public boolean isReady() {
        return engine.isReady();
    }

    public boolean isSpeaking() {
        return engine.isSpeaking();
    }

    /**
     * stop speaking
     */
    public void stopSpeaking() {
        engine.stop();
    }

    public void recreateEngine() {
        engine.recreate();
    }
}
