// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud.SpeechRecognizer): no microphone or recogniser here. Init
// succeeds; a session begins at once and, when stopped, ends with an empty result.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<String, String>();
    private RecognizerListener listener;

    private SpeechRecognizer(final InitListener initListener) {
        if (initListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer(listener);
    }

    public synchronized boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public synchronized int startListening(final RecognizerListener listener) {
        this.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (SpeechRecognizer.this.listener == listener) {
                    listener.onBeginOfSpeech();
                }
            }
        });
        return 0;
    }

    public synchronized void stopListening() {
        final RecognizerListener ended = listener;
        listener = null;
        if (ended != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ended.onEndOfSpeech();
                    ended.onResult(new RecognizerResult("{\"ws\":[]}"), true);
                }
            });
        }
    }

    public synchronized void cancel() {
        listener = null;
    }

    public synchronized boolean isListening() {
        return listener != null;
    }
}
