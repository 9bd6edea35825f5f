/*
 * Feeds speech recognition callbacks into the owning VoiceRecognizer. Volume changes are
 * forwarded. Each non-empty partial result is parsed and appended to the owner's result buffer,
 * and on the last result the whole buffer goes to the listener. Errors are logged and mapped to
 * listener error codes.
 */
package com.selnoren.taxi.driver.manager;

import android.os.Bundle;
import android.text.TextUtils;

import com.selnoren.taxi.util.Logger;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

class SpeechRecognizerListener implements RecognizerListener {
    final VoiceRecognizer owner;

    SpeechRecognizerListener(VoiceRecognizer owner) {
        this.owner = owner;
    }

    @Override
    public void onVolumeChanged(int volume) {
        if (this.owner.listener != null) {
            this.owner.listener.onVolumeChanged(volume);
        }

    }

    @Override
    public void onBeginOfSpeech() {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onResult(RecognizerResult result, boolean isLast) {
        // The buffer is never cleared here, so text from an earlier session carries over unless
        // the owner resets it.
        if (result != null && !TextUtils.isEmpty(result.getResultString())) {
            this.owner.resultBuffer.append(this.owner.parseResult(result.getResultString()));
        }

        if (isLast) {
            String text = this.owner.resultBuffer.toString();
            // If the combined text is empty on the last callback, error 3 is reported instead of a
            // result.
            if (!TextUtils.isEmpty(text)) {
                if (this.owner.listener != null) {
                    this.owner.listener.onResult(text);
                }
            } else if (this.owner.listener != null) {
                this.owner.listener.onError(3);
            }
        }

    }

    @Override
    public void onError(SpeechError error) {
        Logger.error("onError Code：" + error.getErrorCode());
        Logger.error("onError string：" + error.getErrorDescription());
        Logger.error("onError string：" + error.getPlainDescription(true));

        if(this.owner.listener != null) {
            // Error code 20006 maps to listener error 2, and every other code maps to 3.
            if(error != null && error.getErrorCode() == 20006) {
                this.owner.listener.onError(2);
            } else {
                this.owner.listener.onError(3);
            }
        }

    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }
}
