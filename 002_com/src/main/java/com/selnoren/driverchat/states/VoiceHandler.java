/*
 * Runs the voice input mode. A click on the record button starts or stops a recording, and a
 * speaking panel with its own finish and cancel buttons is shown meanwhile. Each recording builds
 * a recorder object by reflection, falling back to DataUtils, and drives it through a
 * BeanWrapper's execute calls. Delayed messages on a main-looper RecordMessageHandler mark the
 * 1000 ms minimum and stop the recording at 60000 ms. On stop, the file is deleted if cancelled or
 * shorter than the minimum; otherwise it is dispatched as a SendFileAction with its length in
 * seconds. The mode button switches back to a TextInputState.
 */
package com.selnoren.driverchat.states;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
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

import com.selnoren.driverchat.R;
import com.selnoren.driverchat.action.SendFileAction;
import com.selnoren.driverchat.stages.MainStage;
import com.selnoren.driverchat.states.quickreply.QuickReplyPanel;
import com.selnoren.driverchat.audio.DataUtils;
import com.selnoren.driverchat.view.InterceptTouchView;
import com.selnoren.driverchat.view.RecordView;
import com.selnoren.driverchat.view.TimeOutListener;
import com.synetec.ioc.BeanWrapper;
import com.synetec.networks.Session;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class VoiceHandler implements View.OnClickListener, StateLifecycle, TimeOutListener {

    /**
     * Package-private so RecordMessageHandler can reach the stage's context for toasts.
     */
    MainStage mainStage = null;

    private ViewGroup bottomer = null;

    private LinearLayout speaker = null;
    private InterceptTouchView speakerIntercept = null;
    private RecordView mRecordView = null;
    private TextView confirmSpeech = null;
    private TextView cancelSpeech = null;

    private TextView recordBtn = null;
    private EditText msgTextEdit = null;
    private RelativeLayout backgrounPanel = null;

    /**
     * True between recordStart and recordStop. It guards both methods, so a repeated start or stop
     * does nothing, e.g. when the max-time message arrives after a click has already stopped the
     * recording.
     */
    private boolean recording = false;

    private Resources resource = null;
    private Session session = null;

    /**
     * Set on each recordStart and non-null from then on; recordStop calls it only while a
     * recording that set it is running.
     */
    private BeanWrapper amrRecord = null;

    /**
     * Cleared on each start and set by RecordMessageHandler once WHAT_MIN_PASS arrives, which is
     * why it is package-private.
     */
    boolean passMinTime = false;

    /**
     * Milliseconds; a recording stopped before this mark is handled is deleted and a toast is
     * shown.
     */
    private final long minTime = 1000;
    /**
     * Milliseconds; when WHAT_MAX_PASS arrives after this delay, the recording stops.
     */
    private final long maxTime = 60000;

    /**
     * RecordMessageHandler's cases handle these messages.
     */
    static final int WHAT_MIN_PASS = 100;
    static final int WHAT_MAX_PASS = 101;
    static final int WHAT_TOAST = 102;

    private static final int RECORD_LIMIT_TIME = 60;

    /**
     * Set by cancelRecord and read once by recordStop, which resets it so only that one stop
     * discards the file.
     */
    private boolean cancel = false;

    private Button changeModeButton = null;
    private ImageView changeModeImage = null;

    private QuickReplyPanel mPopupWindowManager;

    public VoiceHandler(MainStage mainStage, ViewGroup bottomer,
                        Resources resource, Session session) {
        this.mainStage = mainStage;
        this.bottomer = bottomer;
        this.resource = resource;
        this.session = session;
    }

    @Override
    public void onCreate() {
        // Input bar views come from bottomer, while the speaking panel, its finish and cancel
        // buttons and the record view come from the stage. This must run before recordStart, which
        // uses all of them.
        mPopupWindowManager = mainStage.getBottomManager();

        changeModeImage = (ImageView) bottomer.findViewById(R.id.changeiv);
        changeModeButton = (Button) bottomer
                .findViewById(R.id.changeInputMode);
        changeModeButton.setOnClickListener(this);
        msgTextEdit = (EditText) bottomer.findViewById(R.id.textEdit);
        backgrounPanel = (RelativeLayout) bottomer
                .findViewById(R.id.inputBackground);

        recordBtn = (TextView) bottomer.findViewById(R.id.voiceButton);

        speaker = (LinearLayout) mainStage.findViewById(R.id.speakingPanel);
        speakerIntercept = (InterceptTouchView) mainStage
                .findViewById(R.id.intercept_speaking_view);
        confirmSpeech = (TextView) mainStage.findViewById(R.id.finishVoice);
        cancelSpeech = (TextView) mainStage.findViewById(R.id.cancelVoice);
        mRecordView = (RecordView) mainStage.findViewById(R.id.voiceView);

        confirmSpeech.setOnClickListener(this);
        cancelSpeech.setOnClickListener(this);
        recordBtn.setOnClickListener(this);
        bottomer.findViewById(R.id.chat_more).setOnClickListener(this);
    }

    @Override
    public void onTimeOut() {
        // Follows the same path as the WHAT_MAX_PASS message; whichever comes second finds
        // recording false and does nothing.
        recordStop();
    }

    public void onVolumeChanged(int max, int cur) {
        mRecordView.setVolume(max, cur);
    }

    @Override
    public void onBack() {
        // press back button , stop recording
        if (recording) {
            recordStop();
        }
    }

    private void cancelRecord() {
        // The flag must be set before recordStop, which reads it to delete the file instead of
        // sending it.
        cancel = true;
        recordStop();
    }

    /**
     * Resets the input background and the record button label after a recording ends.
     */
    private void closeVoicePanel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            backgrounPanel.setBackgroundDrawable(resource
                    .getDrawable(R.drawable.chat_bottom_normal_bg));
        } else {
            backgrounPanel.setBackground(resource
                    .getDrawable(R.drawable.chat_bottom_normal_bg));
        }
        recordBtn.setText(resource.getString(R.string.string_push_talk));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.voiceButton:
                mainStage.lotUT("ojb");// 语音发送
                // The same button toggles: a first click starts a recording and a second click
                // stops it.
                if (recording) {
                    recordStop();
                } else {
                    recordStart();
                }
                break;
            case R.id.chat_more:
                if(recording){//点击加载更多 先关闭这个录音
					recordStop();
				}
                mPopupWindowManager.show();
                mainStage.lotUT("ojd");// 加号打开
                break;
            case R.id.chat_biaoqing:
                mPopupWindowManager.hide();
                break;
            case R.id.finishVoice:
                // Finishes like a second click on the record button, so the file is sent if the
                // minimum time has passed.
                recordStop();
                break;
            case R.id.cancelVoice:
                cancelRecord();
                break;
            case R.id.changeInputMode:
                changePanel();
                break;
            default:
                break;
        }
    }

    private void recordStart() {
        if (!recording) {
            recording = true;
            mainStage.getMediaPlayer().stop();
            mainStage.vibrator();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                backgrounPanel.setBackgroundDrawable(resource
                        .getDrawable(R.drawable.chat_bottom_voice_bg));
            } else {
                backgrounPanel.setBackground(resource
                        .getDrawable(R.drawable.chat_bottom_voice_bg));
            }
            speaker.setVisibility(View.VISIBLE);
            speakerIntercept.setVisibility(View.VISIBLE);
            mRecordView.start(RECORD_LIMIT_TIME);

            // load the recorder plugin by reflection and register this handler as its callback
            try {
                Class<?> cl = Class.forName("com.selnoren.taxi.audio.AmrRecord");
                Constructor cc = cl.getConstructor(new Class[]{Context.class});
                Object o = cc.newInstance(mainStage.context());
                amrRecord = new BeanWrapper(o);

                Method setCallback = cl.getMethod("getVoicePluginProxy", new Class[] {Object.class});
                setCallback.invoke(o, this);

            } catch (ClassNotFoundException e) {
                // Each failure is only printed, and recording still goes ahead with whatever
                // amrRecord holds.
                e.printStackTrace();
            } catch (NoSuchMethodException e1) {
                e1.printStackTrace();
            } catch (IllegalArgumentException e2) {
                e2.printStackTrace();
            } catch (InstantiationException e3) {
                e3.printStackTrace();
            } catch (IllegalAccessException e4) {
                e4.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // The DataUtils fallback applies only while amrRecord is null, that is, when no
            // earlier recording on this instance built a wrapper and the reflective constructor
            // failed this time. If the constructor succeeded but the callback call failed, the new
            // wrapper stays in use.
            if (amrRecord == null) {
                mainStage.context();
                DataUtils dataUtils = new DataUtils();
                amrRecord = new BeanWrapper(dataUtils);
            }
            amrRecord.execute("startRecord");
            // Reset before the timers start, so a mark left over from an earlier recording cannot
            // count toward this one.
            passMinTime = false;
            // uptimeMillis is the clock that Handler delays use, so the measured length lines up
            // with the minimum and maximum timers.
            startTimeToken = SystemClock.uptimeMillis();
            handler.sendEmptyMessageDelayed(WHAT_MIN_PASS, minTime);
            // After 60000 ms this stops the recording through RecordMessageHandler, even if nobody
            // clicks.
            handler.sendEmptyMessageDelayed(WHAT_MAX_PASS, maxTime);
        }
    }

    /**
     * Ends a recording and decides its fate in order: a cancelled file is deleted, a file shorter
     * than the minimum is deleted with a toast, and any other file is sent. The panel is reset
     * only while the stage reports isAdded.
     */
    final void recordStop() {
        if (recording) {
            recording = false;
            // Removes the pending min-time mark and 60 s stop so neither reaches a later recording.
            handler.removeMessages(WHAT_MAX_PASS);
            handler.removeMessages(WHAT_MIN_PASS);
            amrRecord.execute("stopRecord");
            speaker.setVisibility(View.GONE);
            speakerIntercept.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                backgrounPanel.setBackgroundDrawable(resource
                        .getDrawable(R.drawable.chat_bottom_normal_bg));
            } else {
                backgrounPanel.setBackground(resource
                        .getDrawable(R.drawable.chat_bottom_normal_bg));
            }
            mRecordView.stop();
            // A cancelled recording is not sent, and its file is deleted.
            if (cancel) {
                cancel = false;
                Object cancelledName = amrRecord.execute("getFilename");
                new File(cancelledName.toString()).delete();
                if (mainStage.isAdded()) {
                    closeVoicePanel();
                }
                return;
            }
            // passMinTime is false when the stop came before WHAT_MIN_PASS was handled, about 1000
            // ms after start, so the short file is deleted.
            if (!passMinTime) {
                Toast.makeText(mainStage.context(),
                        resource.getString(R.string.audio_less_min_time),
                        Toast.LENGTH_LONG).show();
                Object filename = amrRecord.execute("getFilename");
                new File(filename.toString()).delete();
            } else {
                // Integer division truncates to whole seconds: a recording started at uptime 10000
                // and stopped at 13700 lasts 3700 ms, which gives a length of 3.
                long duration = SystemClock.uptimeMillis() - startTimeToken;
                Object filename = amrRecord.execute("getFilename");
                SendFileAction sendFileAction = new SendFileAction(mainStage,
                        session, filename.toString(), duration / 1000);
                mainStage.getWorkStation().dispatch(sendFileAction);
            }
            if (mainStage.isAdded()) {
                closeVoicePanel();
            }
        }
    }

    @Override
    public void onDestory() {
        // Stops any recording still running when the state is destroyed, which sends or discards
        // it.
        if (recording) {
            recordStop();
        }
    }

    /**
     * Uptime in milliseconds when the current recording started; recordStop reads it to compute
     * the length it sends.
     */
    private long startTimeToken = 0;

    /**
     * Bound to the main looper, so its timer messages run on the UI thread and can touch views. It
     * is created during construction, before any recordStart.
     */
    private RecordMessageHandler handler = new RecordMessageHandler(this, Looper.getMainLooper());

    /**
     * Stops any recording first, so it is sent or discarded before the text state takes over. It
     * then swaps the record button for the edit field and shows the keyboard.
     */
    public void changePanel() {
        if (recording) {
            recordStop();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            changeModeImage.setBackgroundDrawable(resource
                    .getDrawable(R.drawable.chat_voice_bg_selector));
        } else {
            changeModeImage.setBackground(resource
                    .getDrawable(R.drawable.chat_voice_bg_selector));
        }
        msgTextEdit.setVisibility(View.VISIBLE);
        recordBtn.setVisibility(View.GONE);
        TextInputState nextState = new TextInputState(mainStage, bottomer,
                resource, session);
        mainStage.onSwitch(nextState);
        mPopupWindowManager.showKeyboard();
    }

    /**
     * Public entry that TextInputState uses to begin recording right after switching to this
     * state.
     */
    public void startRecord() {
        recordStart();
    }
}
