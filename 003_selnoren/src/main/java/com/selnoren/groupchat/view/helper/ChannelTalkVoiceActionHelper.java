package com.selnoren.groupchat.view.helper;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import com.selnoren.groupchat.view.ChannelTalkMessagePanel;
import com.selnoren.groupchat.view.SpeechPopUpView;
import com.synetec.resources.LayoutInflaterProxy;

import java.io.File;

/**
 * Records a voice message into the output directory: the first toggle starts the recorder and
 * shows the pop-up over the panel container, the second stops it and hands the file and its
 * length in seconds to the listener.
 */
public class ChannelTalkVoiceActionHelper {

	private Context context;
	private String outputDirectory;
	private FrameLayout panelContainer;
	private ChannelTalkMessagePanel messagePanel;
	private SpeechCallback speechRecordListener;
	private SpeechPopUpView popUpView;
	private MediaRecorder recorder;
	private String outputPath;
	private long startTime;

	public ChannelTalkVoiceActionHelper(Context context, String outputDirectory, FrameLayout panelContainer,
			ChannelTalkMessagePanel messagePanel) {
		this.context = context;
		this.outputDirectory = outputDirectory;
		this.panelContainer = panelContainer;
		this.messagePanel = messagePanel;
	}

	public void setSpeechRecordListener(SpeechCallback listener) {
		speechRecordListener = listener;
	}

	public void toggleRecord() {
		if (recorder == null) {
			startRecord();
		} else {
			stopRecord();
		}
	}

	private void startRecord() {
		File dir = new File(outputDirectory);
		dir.mkdirs();
		outputPath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(outputPath);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			recorder.release();
			recorder = null;
			messagePanel.resetSpeechPanel();
			if (speechRecordListener != null) {
				speechRecordListener.onSpeechUnavailable();
			}
			return;
		}
		startTime = SystemClock.elapsedRealtime();
		if (popUpView == null) {
			// the pop-up inflates its layout from the plug-in's resources
			LayoutInflaterProxy inflater = new LayoutInflaterProxy(context);
			inflater.lockResouce();
			popUpView = new SpeechPopUpView(context, null);
			inflater.unlockResouce();
			panelContainer.addView(popUpView);
		}
		popUpView.setVisibility(View.VISIBLE);
		messagePanel.onWait();
	}

	private void stopRecord() {
		double duration = (SystemClock.elapsedRealtime() - startTime) / 1000.0;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// nothing was recorded
		}
		recorder.release();
		recorder = null;
		popUpView.setVisibility(View.GONE);
		messagePanel.resetSpeechPanel();
		if (speechRecordListener != null) {
			speechRecordListener.onSpeechResult(outputPath, duration);
		}
	}
}
