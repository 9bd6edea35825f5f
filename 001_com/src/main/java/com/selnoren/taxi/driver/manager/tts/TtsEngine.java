/*
 * Wraps the iFlytek SpeechSynthesizer for local speech, running synthesis on its own
 * HandlerThread. speak() runs on the caller's thread: it stops any speech in progress and sends
 * onStop to the replaced request, rejects empty text with onError, records the request in current
 * and posts a SpeakTask. speakText then applies parameters and starts speaking on the speech
 * thread. TtsSynthListener and TtsInitListener share this object's current and ready fields to
 * route synthesizer events to the active request's callback and to track initialisation.
 */
package com.selnoren.taxi.driver.manager.tts;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.selnoren.taxi.driver.utils.logs.LogManager;
import com.selnoren.taxi.driver.utils.logs.TtsPlayLog;
import com.selnoren.taxi.util.Logger;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.util.ResourceUtil;

public class TtsEngine {

    private HandlerThread speechThread;
    private Handler speechHandler;

    /**
     * Request whose callback receives synthesizer events; set in speak() before its task is posted
     * and cleared on stop or on successful completion.
     */
    TtsRequest current;

    private SpeechSynthesizer synthesizer;
    private Context context;

    private final String voiceXiaoyan = "xiaoyan";
    private final String voiceXiaomei = "xiaomei";

    /**
     * Set asynchronously by TtsInitListener once createSynthesizer reports its result; recreate()
     * relies on it.
     */
    boolean ready = false;

    private InitListener initListener = new TtsInitListener(this);
    private SynthesizerListener synthListener = new TtsSynthListener(this);

    public TtsEngine(Context context) {
        this.context = context;
        synthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
        speechThread = new HandlerThread("xunfeitts");
        speechThread.start();
        speechHandler = new Handler(speechThread.getLooper());
    }

    /**
     * Builds the resource list as the common resource, a semicolon, then one voice file: voiceMode
     * 1 gives xiaomei.jet, any other value xiaoyan.jet.
     */
    private String resourcePath(int voiceMode) {
        StringBuffer resPath = new StringBuffer();
        resPath.append(ResourceUtil.generateResourcePath(context, ResourceUtil.RESOURCE_TYPE.assets, "tts/common.jet"));
        resPath.append(";");
        if(voiceMode == 1){
            resPath.append(ResourceUtil.generateResourcePath(context, ResourceUtil.RESOURCE_TYPE.assets, "tts/xiaomei.jet"));
        } else {
            resPath.append(ResourceUtil.generateResourcePath(context, ResourceUtil.RESOURCE_TYPE.assets, "tts/xiaoyan.jet"));
        }
        return resPath.toString();
    }

    void speakText(final String ttsString) {

        applyParams();

        // A non-zero return means speaking did not start; it is logged together with the text, and
        // this method fires no callback for it.
        int code = synthesizer.startSpeaking(ttsString, synthListener);
        if (code != 0) {
            LogManager.logMsg(new TtsPlayLog(code + ":" + ttsString));
            Logger.warn("\u64ad\u653e\u5931\u8d25");
        }
    }

    /**
     * Replaces the speech thread and its handler once the thread has ended, for example after
     * release() quit it; any exception during the swap is ignored, so the old handler may remain.
     */
    private void restartThreadIfDead() {
        if(!speechThread.isAlive()){
            try {
                LogManager.logMsg(new TtsPlayLog("ttsthread not alive"));
                speechThread.quit();
                speechThread = new HandlerThread("xunfeitts");
                speechThread.start();
                speechHandler = new Handler(speechThread.getLooper());
            }catch (Exception e) {

            }

        }
    }

    private void applyParams() {
        // 清空参数
        synthesizer.setParameter(SpeechConstant.PARAMS, null);
        synthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_LOCAL);
        // Picks the voice from the locale's country code: HK, TW, MO, SG or CHT select xiaomei,
        // anything else xiaoyan, each with its matching resource path.
        String language = context.getResources().getConfiguration().locale.getCountry();
        if(language.equals("HK") ||language.equals("TW")||language.equals("MO")||language.equals("SG")
                ||language.equals("CHT")){
            synthesizer.setParameter(ResourceUtil.TTS_RES_PATH, resourcePath(1));
            synthesizer.setParameter(SpeechConstant.VOICE_NAME, voiceXiaomei);
        }else{
            synthesizer.setParameter(ResourceUtil.TTS_RES_PATH, resourcePath(2));
            synthesizer.setParameter(SpeechConstant.VOICE_NAME, voiceXiaoyan);
        }

        // Speed, pitch and volume are passed as strings, since setParameter takes string values.
        synthesizer.setParameter(SpeechConstant.SPEED, "60");
        synthesizer.setParameter(SpeechConstant.PITCH, "50");
        synthesizer.setParameter(SpeechConstant.VOLUME, "100");
        synthesizer.setParameter(SpeechConstant.STREAM_TYPE, "3");
    }

    public void speak(TtsRequest request) {
        if (synthesizer.isSpeaking()) {
            synthesizer.stopSpeaking();
            if (current != null && current.getCallback() != null) {
                current.getCallback().onStop();
            }
            current = null;
        }
        // A null request only logs; any previous speech has already been stopped above.
        if (request != null) {
            if (TextUtils.isEmpty(request.getText())) {
                LogManager.logMsg(new TtsPlayLog("ttsString is null"));
                if (request.getCallback() != null) {
                    request.getCallback().onError();
                }
                return;
            }
            current = request;
            // Must run before posting, since it may replace speechHandler.
            restartThreadIfDead();
            if (speechHandler != null) {
                speechHandler.post(new SpeakTask(this, request));
            } else {
                LogManager.logMsg(new TtsPlayLog("ttsHandler is  null"));
            }
        } else {
            LogManager.logMsg(new TtsPlayLog("ttsContent is  null"));
        }
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isSpeaking() {
        return synthesizer.isSpeaking();
    }

    /**
     * Fires onStop for the current request even if nothing is playing, then forgets it.
     */
    public void stop() {
        synthesizer.stopSpeaking();
        if (current != null && current.getCallback() != null) {
            current.getCallback().onStop();
        }
        current = null;
    }

    /**
     * Builds a new synthesizer only while initialisation has not succeeded, for instance after
     * release(); readiness is again reported through initListener.
     */
    public void recreate() {
        if (!ready) {
            synthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
        }
    }

    public void release() {
        if (speechThread != null) {
            speechThread.quit();
        }
        synthesizer.stopSpeaking();
        synthesizer.destroy();
        ready = false;
    }
}
