/*
 * Chat input bar that switches between text and speech modes and runs a tap-to-start, tap-to-stop
 * voice recording with a one-minute limit. The constructors read the starting mode from the
 * MessagePanel styleable, inflate the layout and wire the button and focus listeners. Taps on the
 * speech button toggle recording, which swaps the button's look, notifies the MessageSendListener
 * and schedules or clears a timeout on the panel's Handler. Mode changes go to the
 * MessageModeListener, and focus changes on the edit text go to the SoftKeyboardListener.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.ResourceIds;
import com.selnoren.taxi.driver.util.DebugLog;

public class ChatMessagePanel extends FrameLayout implements TextWatcher, View.OnClickListener,
		View.OnFocusChangeListener {

	public interface MessageModeListener {
		public void onModeChanged(int mode);
	}

	public interface MessageSendListener {
		public void onRecordStart();

		public void onRecordStop();
	}

	public interface SoftKeyboardListener {
		public void onSoftKeyboardChanged(boolean newState);
	}

	/**
	 * Posted when recording starts; if it runs, recording ends as if the user had tapped again.
	 */
	private class RecordTimeoutTask implements Runnable {
		private RecordTimeoutTask() {
		}

		@Override
		public void run() {
			ChatMessagePanel.this.stopRecording();
		}
	}

	private MessageModeListener modeListener;
	private ViewGroup layoutRoot;
	/**
	 * The speech button forces mode 1, and the text button flips between 0 and 1.
	 */
	private int messageMode;
	private boolean recording = false;
	private Button sendButton;
	private MessageSendListener messageSendListener;
	private SoftKeyboardListener softKeyboardListener;
	/**
	 * Created with the constructing thread's Looper, so the timeout runs on that thread.
	 */
	private Handler handler = new Handler();
	private RecordTimeoutTask timeoutTask;

	private View textButton;

	private ViewGroup speechSendButton;

	private TextView speechTextView;

	public ChatMessagePanel(Context context) {
		super(context);
		init(context, 0);
	}

	/**
	 * The attribute at index 0 of the styleable gives the starting mode, defaulting to 1; the
	 * code-only constructor starts in mode 0 instead.
	 */
	public ChatMessagePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.MessagePanel);
		int type = typedArray.getInt(0, 1);
		typedArray.recycle();
		init(context, type);
	}

	public ChatMessagePanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.MessagePanel, defStyle, 0);
		int type = typedArray.getInt(0, 1);
		typedArray.recycle();
		init(context, type);
	}

	private void findViews() {
		// Inflating with attachToRoot true into this empty FrameLayout makes the layout root child
		// 0, so findViews must run after inflate.
		this.layoutRoot = ((ViewGroup) getChildAt(0));

		this.textButton = this.layoutRoot.findViewById(R.id.imagebutton_text);
		this.textButton.setOnClickListener(this);

		this.speechSendButton = ((ViewGroup) this.layoutRoot.findViewById(R.id.button_send_speech_msg));
		this.speechSendButton.setOnClickListener(this);
		this.speechTextView = ((TextView) this.layoutRoot.findViewById(R.id.textview_speech_right));
		this.layoutRoot.findViewById(R.id.edittext_text_msg).setOnFocusChangeListener(this);

	}

	private void init(Context context, int type) {
		setBackgroundColor(context.getResources().getColor(R.color.white));
		LayoutInflater.from(context).inflate(R.layout.chat_message_panel, this, true);
		findViews();
		// No mode listener can be set yet during construction, so the starting mode is not
		// reported.
		setMessageMode(type);
	}

	private void setSendEnabled(boolean enabled) {
		if (enabled) {
			this.sendButton.setEnabled(true);
		} else
			this.sendButton.setEnabled(false);
	}

	/**
	 * The flag is flipped first, so startRecording runs when it was off and stopRecording when it
	 * was on.
	 */
	private void toggleRecording() {
		this.recording = (!this.recording);
		if (this.recording) {
			startRecording();
		} else
			stopRecording();
	}

	private void startRecording() {
		this.speechSendButton.setBackgroundResource(R.drawable.record_end);
		this.speechTextView.setText(R.string.label_speech_send);
		if (this.messageSendListener != null) {
			this.messageSendListener.onRecordStart();
		}
		this.timeoutTask = new RecordTimeoutTask();
		// 60000 ms is one minute; the task is kept so stopRecording can remove it.
		this.handler.postDelayed(this.timeoutTask, 60000L);
	}

	/**
	 * Also reached from the timeout task without toggleRecording, so it clears the flag itself;
	 * removing the callback keeps a pending timeout from cutting short a later recording.
	 */
	private void stopRecording() {
		this.speechSendButton.setBackgroundResource(R.drawable.record_start);
		this.speechTextView.setText(R.string.label_speech_record);
		this.recording = false;
		if (this.messageSendListener != null) {
			this.messageSendListener.onRecordStop();
		}
		if (this.timeoutTask != null) {
			this.handler.removeCallbacks(this.timeoutTask);
			this.timeoutTask = null;
		}
	}

	/**
	 * Notifies the listener on every call, even when the mode is unchanged.
	 */
	public void setMessageMode(int mode) {
		this.messageMode = mode;

		if (this.modeListener != null) {
			this.modeListener.onModeChanged(this.messageMode);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		int len = s.toString().trim().length();
		if (len > 0) {
			setSendEnabled(true);
		} else {
			setSendEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public int getMessageMode() {
		return this.messageMode;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imagebutton_text:
			// A running recording is stopped before the mode flips; any mode other than 0 flips to
			// 0.
			if (this.recording) {
				toggleRecording();
			}
			setMessageMode(messageMode == 0 ? 1 : 0);
			DebugLog.logDebug("Jb");
			break;
		case R.id.button_send_speech_msg:
			// Forces mode 1 before toggling, so the listener hears a mode change on every tap of
			// this button.
			setMessageMode(1);
			toggleRecording();
			DebugLog.logDebug("Ja");
			break;
	
		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		// Focus gained or lost on the text field is passed on as the keyboard state.
		case R.id.edittext_text_msg:
			if (this.softKeyboardListener != null) {
				this.softKeyboardListener.onSoftKeyboardChanged(hasFocus);
			}
			break;
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void setOnMessageModeChangeListener(MessageModeListener modeListener) {
		this.modeListener = modeListener;
	}

	public void setOnMessageSendListener(MessageSendListener messageSendListener) {
		this.messageSendListener = messageSendListener;
	}

	public void setOnSoftKeyboardChangedListener(SoftKeyboardListener softKeyboardListener) {
		this.softKeyboardListener = softKeyboardListener;
	}
}
