// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud.SpeechSynthesizer): no speech engine here. Init succeeds;
// speaking a text reports begin and then completion (after a short time per character) to the listener on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private static final long MS_PER_CHARACTER = 20;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<String, String>();
    private Runnable pendingCompletion;
    private boolean speaking;

    private SpeechSynthesizer(final InitListener listener) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer(listener);
    }

    public synchronized boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public synchronized String getParameter(String key) {
        return parameters.get(key);
    }

    public synchronized int startSpeaking(final String text, final SynthesizerListener listener) {
        stopSpeaking();
        speaking = true;
        final Runnable completion = new Runnable() {
            @Override
            public void run() {
                synchronized (SpeechSynthesizer.this) {
                    if (pendingCompletion != this) {
                        return;
                    }
                    pendingCompletion = null;
                    speaking = false;
                }
                if (listener != null) {
                    listener.onCompleted(null);
                }
            }
        };
        pendingCompletion = completion;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && pendingCompletion == completion) {
                    listener.onSpeakBegin();
                }
            }
        });
        handler.postDelayed(completion, text.length() * MS_PER_CHARACTER);
        return 0;
    }

    public synchronized void stopSpeaking() {
        if (pendingCompletion != null) {
            handler.removeCallbacks(pendingCompletion);
            pendingCompletion = null;
        }
        speaking = false;
    }

    public synchronized boolean isSpeaking() {
        return speaking;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
