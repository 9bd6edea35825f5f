/*
 * Drives the chat bottom bar in voice mode: it records an AMR clip, shows the recording overlay,
 * and uploads or discards the file when recording stops. beginRecording and stopRecording check
 * and toggle the recording flag, so each runs its body once per clip however many triggers arrive
 * (buttons, the max-duration message, the RecordView timeout, pause or release). Delayed messages
 * on the main looper, handled by PanelMessageHandler, set passedMinDuration after one second and
 * force a stop after sixty; stopRecording removes both. bindViews must run first, since it fills
 * every view field from the root view and the stage.
 */
package com.selnoren.taxi.driverchat.panel;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnoren.taxi.audio.AmrRecord;
import com.selnoren.taxi.audio.AmrRecord.VolumeListener;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driverchat.widget.quickreply.QuickReplyPanel;
import com.selnoren.taxi.driverchat.stages.MainStage;
import com.selnoren.taxi.driverchat.tasks.ChatFileUploadTask;
import com.selnoren.taxi.driver.view.InterceptTouchView;
import com.selnoren.taxi.driverchat.view.RecordView;
import com.selnoren.taxi.driverchat.view.RecordView.TimeoutCallback;

import java.io.File;

public class VoiceInputPanel
        implements View.OnClickListener, VolumeListener, ChatPanel, TimeoutCallback {

    private QuickReplyPanel callback;
    /**
     * Package-private so PanelMessageHandler can use it as the toast's Context.
     */
    MainStage stage = null;
    private ViewGroup rootView = null;
    private LinearLayout voiceInputLayout = null;
    private InterceptTouchView interceptView = null;
    private RecordView recordView = null;

    private TextView confirmButton = null;
    private TextView cancelButton = null;
    private TextView speechLabel = null;
    private EditText textInput = null;
    private RelativeLayout editLayout = null;
    private boolean recording = false;
    private Resources resources = null;
    private Session2 networkManager = null;
    private AmrRecord recorder = null;
    /**
     * Set by PanelMessageHandler once minRecordMillis has elapsed; cleared at each recording
     * start.
     */
    boolean passedMinDuration = false;
    /**
     * Set only by cancelRecording; tells stopRecording to delete the file without sending it.
     */
    private boolean cancelPending = false;
    private Button modeChangeButton = null;
    private ImageView modeChangeImage = null;
    private final long minRecordMillis = 1000;
    private final long maxRecordMillis = 60000;
    /**
     * PanelMessageHandler switches on these what values.
     */
    static final int minDurationMessage = 100;
    static final int maxDurationMessage = 101;
    static final int hintToastMessage = 102;
    private long recordStartTime = 0;
    /**
     * Bound to the main looper, so the delayed messages run on the UI thread where the views are
     * changed.
     */
    private Handler handler = new PanelMessageHandler(this, Looper.getMainLooper());

    public VoiceInputPanel(MainStage stage, ViewGroup rootView, Resources resources, Session2 manager) {
        this.stage = stage;
        this.rootView = rootView;
        this.resources = resources;
        this.networkManager = manager;
    }

    @SuppressLint("NewApi")
    private void beginRecording() {
        if (!recording) {
            recording = true;
            stage.getPlayerController().postClear();
            stage.vibrate();
            editLayout.setBackgroundResource(R.drawable.driverchat_bg_btn_gray_press);
            voiceInputLayout.setVisibility(View.VISIBLE);
            interceptView.setVisibility(View.VISIBLE);
            recordView.startProgress(60);
            // A new recorder is made for each clip, with this panel receiving its volume updates.
            recorder = new AmrRecord(stage, null, this);
            recorder.startRecord();
            // Reset before the delayed messages are queued, so an earlier clip's flag cannot carry
            // over.
            passedMinDuration = false;
            recordStartTime = SystemClock.uptimeMillis();
            // Both timers start together: minDurationMessage fires 1000 ms after this call and
            // maxDurationMessage 60000 ms after it.
            handler.sendEmptyMessageDelayed(minDurationMessage, minRecordMillis);
            handler.sendEmptyMessageDelayed(maxDurationMessage, maxRecordMillis);
        }
    }

    // Stops recording without sending the recorded file
    private void cancelRecording() {
        cancelPending = true;
        stopRecording();
    }

    final void stopRecording() {
        if (recording) {
            recording = false;
            // Removing the pending messages keeps a stale timer from marking or stopping the next
            // clip.
            handler.removeMessages(minDurationMessage);
            handler.removeMessages(maxDurationMessage);
            recorder.stopRecord();
            voiceInputLayout.setVisibility(View.GONE);
            interceptView.setVisibility(View.GONE);
            editLayout.setBackgroundResource(R.drawable.driverchat_bg_btn_gray_nor);
            recordView.stopAnimation();
            // Cancelled clips are deleted silently, clips shorter than a second are deleted with a
            // toast, and all others are uploaded.
            if (cancelPending) {
                cancelPending = false;
                new File(recorder.getFilename()).delete();
            } else {
                if (!passedMinDuration) {
                    Toast.makeText(stage, resources.getString(R.string.voiceactionhelper_short_talk), Toast.LENGTH_LONG).show();
                    new File(recorder.getFilename()).delete();
                } else {
                    // Duration comes from uptime and is sent in whole seconds by integer division:
                    // a 2500 ms clip is sent as 2 and a 1999 ms clip as 1.
                    final long duration = SystemClock.uptimeMillis() - recordStartTime;
                    ChatFileUploadTask uploadTask = new ChatFileUploadTask(stage, networkManager, recorder.getFilename(), duration / 1000);
                    stage.runInBackground(uploadTask);
                }
                // The label is reset only when the stage is active, and not after a cancel.
                if (stage.isActive()) {
                    resetSpeechLabel();
                }
            }
        }

    }

    @SuppressLint("NewApi")
    private void resetSpeechLabel() {
        speechLabel.setText(resources.getString(R.string.chat_label_speech_record));
        editLayout.setBackgroundResource(R.drawable.driverchat_bg_btn_gray_nor);
    }

    @Override
    public void bindViews() {
        callback = stage.getBottomBar();
        modeChangeImage = (ImageView) rootView.findViewById(R.id.image_mode_change);
        modeChangeButton = (Button) rootView.findViewById(R.id.button_mode_change);
        modeChangeButton.setOnClickListener(this);
        textInput = (EditText) rootView.findViewById(R.id.edittext_text_msg);
        editLayout = (RelativeLayout) rootView.findViewById(R.id.rl_edit_msg);
        speechLabel = (TextView) rootView.findViewById(R.id.button_send_speech_msg);
        voiceInputLayout = (LinearLayout) stage.findViewById(R.id.voice_input);
        interceptView = (InterceptTouchView) stage.findViewById(R.id.interceptview_toast);
        confirmButton = (TextView) stage.findViewById(R.id.understand_confirm);
        cancelButton = (TextView) stage.findViewById(R.id.understand_cancel);
        recordView = (RecordView) stage.findViewById(R.id.record_animation_view);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        speechLabel.setOnClickListener(this);
        rootView.findViewById(R.id.imagebutton_text).setOnClickListener(this);
    }

    @Override
    public void pause() {
        // Pausing with a recording in progress stops it through the normal path, so a clip past
        // one second is uploaded.
        if (recording) {
            stopRecording();
        }
    }

    @Override
    public void release() {
        if (recording) {
            stopRecording();
        }
    }

    public void startRecording(){
        beginRecording();
    }

    /**
     * Stops any recording (uploading it if long enough), restores the text field, installs a
     * TextInputPanel and shows the keyboard; the reverse of TextInputPanel.switchToVoiceMode.
     */
    public void switchToTextMode() {
        if (recording) {
            stopRecording();
        }
        modeChangeImage.setBackgroundResource(R.drawable.driverchat_order_icon_voice1);
        textInput.setVisibility(View.VISIBLE);
        speechLabel.setVisibility(View.GONE);
        TextInputPanel panel = new TextInputPanel(stage, rootView, resources, networkManager);
        stage.setBottomController(panel);
        callback.showKeyboard();
    }

    @Override
    public void volumeChanged(int db, int size) {
        // Forwards the recorder's level readings to the animation.
        recordView.onVolumeChanged(db, size);
    }

    @Override
    public void onTimeOut() {
        // A timeout from RecordView takes the same path as the confirm button.
        stopRecording();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.understand_confirm:
                // Confirm stops and uploads if the clip is long enough; cancel stops and discards.
                stopRecording();
                break;
            case R.id.understand_cancel:
                cancelRecording();
                break;
            case R.id.imagebutton_text:
                // Opening quick replies stops a recording first, uploading it if it passed the
                // minimum.
                if (recording) {
                    stopRecording();
                }
                callback.show();
                stage.sendAnalyticsEvent("ojd");
                break;
            case R.id.button_cancel_popup:
                callback.dismiss();
                break;
            case R.id.button_send_speech_msg:
                stage.sendAnalyticsEvent("ojb");
                // The speech button toggles: the first tap starts recording, the second stops it
                // and uploads the clip if it passed the minimum.
                if (recording) {
                    stopRecording();
                } else {
                    beginRecording();
                }
                break;
            case R.id.button_mode_change:
                switchToTextMode();
                break;
            default:
                break;
        }
    }


}
