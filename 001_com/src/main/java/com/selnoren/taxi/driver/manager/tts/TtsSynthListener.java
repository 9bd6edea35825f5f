/*
 * Forwards iFlytek synthesizer events to the callback of the engine's current request and logs the
 * results; buffer, progress and generic events are ignored.
 */
package com.selnoren.taxi.driver.manager.tts;

import android.os.Bundle;
import android.util.Log;

import com.selnoren.taxi.driver.utils.logs.LogManager;
import com.selnoren.taxi.driver.utils.logs.TtsPlayLog;
import com.selnoren.taxi.util.Logger;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 合成回调监听。
 */
class TtsSynthListener implements SynthesizerListener {

    final TtsEngine engine;

    TtsSynthListener(TtsEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onBufferProgress(int percent, int beginPos, int endPos,
                                 String info) {
    }

    @Override
    public void onCompleted(SpeechError error) {
        Log.e("onCompleted", "onCompleted");
        // On success the request's onComplete fires and current is cleared, so later stop calls do
        // not notify it.
        if (null == error) {
            if (engine.current != null && engine.current.getCallback() != null) {
                engine.current.getCallback().onComplete();
                Logger.error("\u56de\u8c03\u8d70\u4e86");
            }
            engine.current = null;
            Logger.error("\u64ad\u653e\u5b8c\u6210");
        } else if (error != null) {
            if (engine.current != null && engine.current.getCallback() != null) {
                engine.current.getCallback().onError();
            }
            LogManager.logMsg(new TtsPlayLog("playerror:" + error.getPlainDescription(true)));
            Logger.error(error.getPlainDescription(true));
        }
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }

    /**
     * Called when audio starts; the request's onBegin fires here, not when its task was posted.
     */
    @Override
    public void onSpeakBegin() {
        Logger.info("\u5f00\u59cb\u64ad\u653e");
        if (engine.current != null && engine.current.getCallback() != null) {
            engine.current.getCallback().onBegin();
        }
    }

    @Override
    public void onSpeakPaused() {
        Logger.info("\u6682\u505c\u64ad\u653e");
    }

    @Override
    public void onSpeakProgress(int percent, int beginPos, int endPos) {
    }

    @Override
    public void onSpeakResumed() {
        Logger.info("\u7ee7\u7eed\u64ad\u653e");
    }
}
