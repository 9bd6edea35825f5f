/*
 * Wraps an iFlytek SpeechRecognizer so callers can start, stop and cancel a dictation session and
 * get results and errors through RecognizerCallback. The constructor creates the recognizer with
 * an init listener. start cancels any running session, reapplies every parameter from configure,
 * resets resultBuffer and begins listening with the shared recognizer listener. parseResult turns
 * one JSON result fragment into plain text.
 */
package com.selnoren.taxi.driver.manager;

import android.content.Context;
import android.os.Environment;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Locale;

public class VoiceRecognizer {

    private InitListener initListener = new SpeechInitListener(this);

    private RecognizerListener recognizerListener = new SpeechRecognizerListener(this);

    private SpeechRecognizer recognizer;

    private Context context;

    /**
     * May be null, so every use must check it first.
     */
    RecognizerCallback listener;

    public VoiceRecognizer(Context context, RecognizerCallback listener) {
        this.context = context;
        this.listener = listener;
        recognizer = SpeechRecognizer.createRecognizer(this.context, initListener);
    }

    StringBuffer resultBuffer;

    /**
     * For each entry of the "ws" array, appends the "w" string of its first "cw" candidate. For
     * example, {"ws":[{"cw":[{"w":"a"}]},{"cw":[{"w":"b"}]}]} gives "ab". A parse failure is
     * printed, and the text gathered so far is returned, so the result can be partial or empty.
     */
    final String parseResult(String results) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(results);
            JSONObject joResult = new JSONObject(tokener);
            JSONArray array = joResult.getJSONArray("ws");
            for (int i = 0; i < array.length(); i++) {
                ret.append(array.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    public void start() {
        // Cancelling first means startListening is not called while an earlier session is still
        // listening.
        cancel();
        configure();
        resultBuffer = new StringBuffer();
        int ret = recognizer.startListening(recognizerListener);
        // Any nonzero return counts as a failure. Without a callback, the failure is not reported.
        if (ret != 0) {
            if (this.listener != null) {
                // 2: the recognizer failed to start
                listener.onError(2);
            }
        }
    }

    public void cancel() {
        // cancel and stop only act while a session is listening.
        if (recognizer.isListening())
            recognizer.cancel();
    }

    public void stop() {
        if (recognizer.isListening())
            recognizer.stopListening();
    }

    public void configure() {

        recognizer.setParameter("language", "zh_cn");

        // The accent follows the country code of the device locale. HK, TW, MO, SG or CHT select
        // cantonese, and every other country selects travel.
        Locale cLoc = this.context.getResources().getConfiguration().locale;
        String cLocCountry = cLoc.getCountry();

        if (cLocCountry.equals("HK") ||
                cLocCountry.equals("TW") ||
                cLocCountry.equals("MO") ||
                cLocCountry.equals("SG") ||
                cLocCountry.equals("CHT")) {
            recognizer.setParameter("accent", "cantonese");
        } else {
            recognizer.setParameter("accent", "travel");
        }

        recognizer.setParameter("domain", "iat");
        recognizer.setParameter("vad_bos", "4000");
        recognizer.setParameter("vad_eos", "3000");
        recognizer.setParameter("asr_ptt", "0");

        recognizer.setParameter("sample_rate", "16000");

        recognizer.setParameter("asr_ptt", "0");

        // Recorded audio goes to this fixed path under external storage.
        recognizer.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/kuaidi/wavaudio.pcm");

    }

    /**
     * Receives recognized text, error codes such as the one start reports, and volume updates.
     */
    public interface RecognizerCallback {

        public void onResult(String result);

        public void onError(int code);

        public void onVolumeChanged(int currentVolume);

    }

}
