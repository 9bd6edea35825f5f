/*
 * Records voice clips with AmrRecord and reports them through a RecordCallback. toggleRecording
 * vibrates and starts a recording when none is running, or else stops the running one.
 * stopRecording keeps only clips of at least 500 ms: it writes them as a content row when a save
 * listener is set and reports the file and its rounded-up seconds. cancel stops without any
 * report.
 */
package com.selnoren.taxi.driver.view.headicon;

import android.content.ContentValues;
import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;

import com.selnoren.taxi.audio.AmrRecord;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.data.ContentCallback;

import java.io.File;

public class VoiceRecorder {

	private ContentCallback saveListener;

	private RecordCallback callback;

	private AmrRecord recorder;

	private AmrRecord.VolumeListener recordListener;

	private boolean cancelled = false;

	private Vibrator vibrator;

	private String savePath;

	public VoiceRecorder() {
		vibrator = (Vibrator) App.getInstance2().getSystemService(Context.VIBRATOR_SERVICE);
	}

	public VoiceRecorder(String savePath) {
		this.savePath = savePath;
		File file = new File(savePath);
		// mkdir creates only the last path component, so the parent directory must already exist.
		if (file != null && !file.exists()) {
			file.mkdir();
		}
		vibrator = (Vibrator) App.getInstance2().getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void cancel() {
		cancelled = true;

		stopRecording();
	}

	public void setRecordListener(AmrRecord.VolumeListener recordListener) {
		this.recordListener = recordListener;
	}

	public void setCallback(RecordCallback callback) {
		this.callback = callback;
	}

	public void toggleRecording() {
		if (!isRecording()) {
			// 启动时震动
			long[] pattern = { 0, 100 };
			vibrator.vibrate(pattern, -1);

			cancelled = false;
			startRecording();
		} else {
			stopRecording();
		}

	}

	public boolean isRecording() {
		return recorder != null && recorder.isRecordRunning();
	}

	public void startRecording() {
		if (saveListener != null) {
			saveListener.flush();
		}
		if (callback != null) {
			callback.onRecordStarted();
		}
		if (TextUtils.isEmpty(savePath)) {
			recorder = new AmrRecord(App.getInstance2(), null, recordListener);
		} else {
			recorder = new AmrRecord(App.getInstance2(), savePath, recordListener);
		}
		// The running flag is set before start, since isRecording and stopRecording both read it.
		recorder.setRecordRunning(true);
		recorder.start();
	}

	public synchronized void stopRecording() {
		if (recorder != null && recorder.isRecordRunning()) {
			recorder.setRecordRunning(false);
			long millisTime = recorder.getTime();

			// A cancelled stop leaves recorder set but no longer running, so isRecording returns
			// false.
			if (cancelled) {// 取消录音时不回调
				cancelled = false;
			} else {
				if (millisTime >= 500) {// 时长不少于500毫秒才被认为是合法录音
					String file = recorder.getFilename();
					// Rounded up to whole seconds: 1200 ms gives 2.0 and 500 ms gives 1.0.
					double duration = Math.ceil(millisTime / 1000.0);

					// 合法录音才写入并回调
					ContentValues values = new ContentValues();
					values.put("type", 2);
					values.put("content", recorder.getFilename());
					values.put("voice_len", Math.ceil(millisTime / 1000.0));
					if (saveListener != null) {
						saveListener.write(values);
					}
					if (callback != null) {
						callback.onRecordFinished(file, duration);
					}

				} else {
					if (callback != null) {
						callback.onRecordTooShort();
					}
				}
				// Cleared on both the valid and the too-short paths.
				recorder = null;
			}

		}
	}

	public interface RecordCallback {
		public void onRecordStarted();

		public void onRecordFinished(String file, double duration);

		public void onRecordTooShort();
	}

}
