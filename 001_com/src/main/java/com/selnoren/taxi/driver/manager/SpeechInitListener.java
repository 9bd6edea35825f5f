/*
 * Reports a failed speech engine start. Any nonzero init code is logged and, when a listener is
 * set, passed on as error 1.
 */
package com.selnoren.taxi.driver.manager;

import com.selnoren.taxi.util.Logger;
import com.iflytek.cloud.InitListener;

class SpeechInitListener implements InitListener {
    final VoiceRecognizer owner;

    SpeechInitListener(VoiceRecognizer owner) {
        this.owner = owner;
    }

    @Override
    public void onInit(int code) {

        if (code != 0) {
            if (owner.listener != null) {
                owner.listener.onError(1);
            }

            Logger.error("mSpeechUnderstander init fail");
        }
    }
}
