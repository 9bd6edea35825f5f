/*
 * Provides a voice-message input panel that starts and stops speech recording, shows or hides an
 * options panel, and relays events to two optional listeners. Clicks on the text, options and
 * record controls all arrive in onClick. Recording is stopped first whenever the options panel
 * acts or the user switches away. The shared flags recording and optionsOpen drive both the
 * visuals and consumeBackPress. A Handler task ends a recording that is left running, and speech
 * results from SpeechRecognizer are passed on unchanged to the SpeechListener.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.view.speech.SpeechRecognizer;
import com.selnoren.taxi.util.NumberUtil;

import java.io.File;

public class SpeechMessageEditPanel extends RelativeLayout implements View.OnClickListener,
        MessageOptionsPanel.OptionsListener, SpeechRecognizer.RecognizerListener {

    /**
     * 定时取消录音
     */
    public static final int DELAY_TO_CANCEL_RECORD = 60 * 1000;

    /**
     * Created with the constructing thread's Looper, so the timeout task runs on the thread that
     * built the view and may touch its views.
     */
    private Handler handler = new Handler();
    private ImageButton textButton;
    private ImageButton optionsButton;
    private MessageOptionsPanel optionsPanel;
    /**
     * Non-null only while a timeout is pending; stopRecording removes it from the handler and
     * clears it.
     */
    private RecordTimeoutTask recordTimeoutTask;

    private TextView sendText;
    private RelativeLayout recordButton;

    private SpeechRecognizer speechRecognizer;

    /**
     * Both flags start false and must match what is on screen; every toggle and close path updates
     * them together with the button images.
     */
    private boolean optionsOpen;
    private boolean recording;
    private SpeechListener speechListener;
    private MessageOptionsPanel.OptionsListener optionsListener;

    public SpeechMessageEditPanel(Context context) {
        super(context);
        init(context);
    }

    public SpeechMessageEditPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpeechMessageEditPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.speech_message_edit_panel, this, true);
        textButton = (ImageButton)v.findViewById(R.id.imagebutton_text);
        textButton.setOnClickListener(this);
        optionsButton = (ImageButton)v.findViewById(R.id.imagebutton_options);
        optionsButton.setOnClickListener(this);

        initOptionsPanel(v);
        initRecordButton(v);

        // Needs an App session with driver info at construction time, because the recognizer path
        // is NumberUtil.basePath joined to the driver's cid with the file separator.
        speechRecognizer = new SpeechRecognizer(NumberUtil.basePath + File.separator +
                App.getInstance().getSession().getDriverInfo().getCid());
        speechRecognizer.setListener(this);
        optionsPanel.setOnOptionsSelectedListener(this);
    }

    private void initRecordButton(View v) {
        recording = false;
        recordButton = (RelativeLayout) v.findViewById(R.id.button_channel_speech_record);
        recordButton.setOnClickListener(this);

        sendText = (TextView) v.findViewById(R.id.textview_channel_record_right);
    }

    private void initOptionsPanel(View v) {
        optionsOpen = false;
        optionsPanel = (MessageOptionsPanel)v.findViewById(R.id.pannel_message_options);
        optionsPanel.setVisibility(GONE);
    }

    private void toggleRecording() {
        // The recognizer is reset on every toggle, in both directions, before the flag flips.
        speechRecognizer.reset();
        recording = !recording;
        if (recording) {
            startRecording();
        } else {
            stopRecording();
        }
    }

    private void startRecording() {
        recordButton.setBackgroundResource(R.drawable.button_recording_selector);
        sendText.setText(R.string.label_speech_right_send);
        if (speechListener != null) {
            speechListener.onRecordStart();
        }
        recordTimeoutTask = new RecordTimeoutTask();
        // postDelayed takes milliseconds, so 60 * 1000 = 60000 ends the recording one minute after
        // it starts.
        handler.postDelayed(recordTimeoutTask, DELAY_TO_CANCEL_RECORD);
    }

    private void stopRecording() {
        // Clears the flag itself because the timeout task and cancelRecording call this directly,
        // not through toggleRecording.
        recording = false;
        recordButton.setBackgroundResource(R.drawable.bottom_btn_all_selector);
        sendText.setText(R.string.label_speech_right_record);
        if (speechListener != null) {
            speechListener.onRecordCancel();
        }
        // The guard keeps a repeated stop from removing a callback that was never posted.
        if (recordTimeoutTask != null) {
            handler.removeCallbacks(recordTimeoutTask);
            recordTimeoutTask = null;
        }
    }

    private void toggleOptions() {
        optionsOpen = !optionsOpen;
        if (optionsOpen) {
            optionsPanel.setVisibility(VISIBLE);
            optionsButton.setImageResource(R.drawable.button_close_options_selector);
            if (speechListener != null) {
                // The status passed is 0 when the options panel opens and 1 when it closes.
                speechListener.onOptionsToggled(0);
            }
        } else {
            optionsPanel.collapse();
            optionsPanel.setVisibility(GONE);
            optionsButton.setImageResource(R.drawable.button_more_options_selector);
            if (speechListener != null) {
                speechListener.onOptionsToggled(1);
            }
        }
    }

    @Override
    public void onSpeechResult(String text, double confidence) {
        if (speechListener != null) {
            speechListener.onSpeechResult(text, confidence);
        }
    }

    /**
     * Returns true when the back press was used. An active recording is stopped and the options
     * panel is left as it is. Otherwise, open options are collapsed and hidden without calling
     * onOptionsToggled. Returns false when neither is active.
     */
    public boolean consumeBackPress() {
        boolean consumed = false;
        if (recording) {
            toggleRecording();
            consumed = true;
        } else if (optionsOpen) {
            optionsPanel.collapse();
            optionsPanel.setVisibility(GONE);
            optionsButton.setImageResource(R.drawable.button_more_options_selector);
            optionsOpen = false;
            consumed = true;
        }
        return consumed;
    }

    /**
     * Resets the UI and drops the timeout first, then calls cancel on the recognizer, whereas the
     * timeout path calls stop.
     */
    public void cancelRecording() {
        stopRecording();
        speechRecognizer.cancel();
    }

    @Override
    public void onTextSent(String text) {
        if (optionsListener != null) {
            optionsListener.onTextSent(text);
        }
    }

    @Override
    public void onShortTalk() {
        Toast.makeText(getContext(), R.string.voiceactionhelper_short_talk, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onOptionOpened() {
    }

    @Override
    public void onOptionDetailOpened() {
        // Each option callback here and below first ends an active recording through
        // toggleRecording, then forwards the event to optionsListener if one is set.
        if (recording) {
            toggleRecording();
        }

        if (optionsListener != null) {
            optionsListener.onOptionDetailOpened();
        }
    }

    @Override
    public void onOptionItemSelected() {
        if (recording) {
            toggleRecording();
        }

        if (optionsListener != null) {
            optionsListener.onOptionItemSelected();
        }
    }

    @Override
    public void onOptionAction() {
        if (recording) {
            toggleRecording();
        }

        if (optionsListener != null) {
            optionsListener.onOptionAction();
        }
    }

    @Override
    public void onOptionClosed() {
        if (recording) {
            toggleRecording();
        }

        if (optionsListener != null) {
            optionsListener.onOptionClosed();
        }
    }

    @Override
    public void onOptionCancel() {
        if (recording) {
            toggleRecording();
        }
        if (optionsListener != null) {
            optionsListener.onOptionCancel();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imagebutton_text:
                // Recording is stopped first so that consumeBackPress sees recording as false and
                // can close open options; onRecordEnd is sent even when nothing was open.
                if (recording) {
                    toggleRecording();
                }
                consumeBackPress();
                if (speechListener != null) {
                    speechListener.onRecordEnd();
                }
                AnalyticsHelper.sendEvent("Ta");
                break;
            case R.id.imagebutton_options:
                // Stopping first means the options panel never opens or closes while a recording
                // is still running.
                if (recording) {
                    toggleRecording();
                }
                toggleOptions();
                AnalyticsHelper.sendEvent("Tc");
                break;
            case R.id.button_channel_speech_record:
                // There is no pre-check here: a click starts recording when idle and stops it when
                // active.
                toggleRecording();
                AnalyticsHelper.sendEvent("Tb");
                break;
        }
    }


    public interface SpeechListener {
        void onRecordStart();
        void onRecordCancel();
        /**
         * As toggleOptions sends it, status is 0 for opened and 1 for closed.
         */
        void onOptionsToggled(int status);
        void onRecordEnd();
        void onSpeechResult(String result, double confidence);
    }

    public void setOnOptionSelectedListener(MessageOptionsPanel.OptionsListener optionsListener) {
        this.optionsListener = optionsListener;
    }

    public void setOnSpeechMessageListener(SpeechListener speechListener) {
        this.speechListener = speechListener;
    }

    private class RecordTimeoutTask implements Runnable {
        @Override
        public void run() {
            // Runs once when the timeout fires: it stops the recognizer, then stopRecording resets
            // the UI and clears the task reference.
            speechRecognizer.stop();
            stopRecording();
        }
    }
}
