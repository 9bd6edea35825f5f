/*
 * Receives the synthesizer's initialisation result and stores it in the engine's ready flag: code
 * 0 marks it ready, and any other code marks it not ready and logs the code.
 */
package com.selnoren.taxi.driver.manager.tts;

import com.selnoren.taxi.driver.utils.logs.LogManager;
import com.selnoren.taxi.driver.utils.logs.XunfeiTtsInitLog;
import com.selnoren.taxi.util.Logger;
import com.iflytek.cloud.InitListener;

class TtsInitListener implements InitListener {

    final TtsEngine engine;

    TtsInitListener(TtsEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onInit(int code) {
        if(code != 0) {
            engine.ready = false;
            LogManager.logMsg(new XunfeiTtsInitLog(code));
            Logger.warn("\u8baf\u98deTTS\u521d\u59cb\u5316\u5931\u8d25");
        }else {
            engine.ready = true;
        }
    }
}
