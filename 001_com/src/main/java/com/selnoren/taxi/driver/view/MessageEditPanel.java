/*
 * Builds a chat input bar that switches between a text editor with its keyboard and a
 * tap-to-toggle voice record button, with a collapsible options panel underneath. Clicks from the
 * inflated buttons all arrive in onClick, which updates panelState, the recording flag and
 * optionsShown; the show and refresh helpers then set visibilities from those fields. A
 * VoiceRecorder writes under the app directory and reports back through RecordCallback and the
 * volume listener, while MessageOptionsPanel selections come in through OptionsListener. Events
 * are forwarded to whichever outer listener has been set, and a null listener just drops them.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnoren.taxi.audio.AmrRecord;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.util.DebugLog;
import com.selnoren.taxi.driver.view.headicon.VoiceRecorder;
import com.selnoren.taxi.util.DeviceUtils;

import java.io.File;

public class MessageEditPanel extends RelativeLayout implements TextWatcher, View.OnClickListener,
		AmrRecord.VolumeListener, MessageOptionsPanel.OptionsListener, VoiceRecorder.RecordCallback {
	private Handler handler = new Handler();

	private ImageButton textButton;

	private ImageButton speechButton;

	private ImageButton optionsButton;

	private Button sendButton;

	private View speechRecordButton;

	private EditText textEditor;

	private TextView recordHintText;

	private MessageOptionsPanel optionsPanel;

	private TextMessageListener textMessageListener;

	private SpeechMessageListener speechMessageListener;

	private MessageOptionsPanel.OptionsListener optionSelectedListener;

	private AmrRecord.VolumeListener volumeListener;


	/**
	 * Value 1 selects the text editor with keyboard (showSpeechInput), any other value selects the
	 * record button (showTextInput); 2 is set at construction, and setChannelTalkMessagePanelState
	 * accepts only 1 and 2.
	 */
	private int panelState;

	private VoiceRecorder recorder;

	/**
	 * This flag is this panel's view of the recorder and flips only in showRecordingState and
	 * resetRecordState, so recorder calls and these helpers must run together to keep the two in
	 * step.
	 */
	private boolean recording;

	private boolean optionsShown;

	public interface TextMessageListener {
		void onTextSend(String text);
	}

	public interface SpeechMessageListener {
		void onSpeechRecorded(String filename, double length);

		void onSpeechStateChanged(int state);

		void onSpeechStart();

		void onSpeechCancel();
	}

	public MessageEditPanel(Context context) {
		this(context, null);
	}

	public MessageEditPanel(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MessageEditPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		View ctx = LayoutInflater.from(context).inflate(R.layout.message_edit_panel, this, true);
		textButton = (ImageButton) ctx.findViewById(R.id.imagebutton_text);
		speechButton = (ImageButton) ctx.findViewById(R.id.imagebutton_speech);
		optionsButton = (ImageButton) ctx.findViewById(R.id.imagebutton_options);
		optionsButton.setOnClickListener(this);

		sendButton = (Button) ctx.findViewById(R.id.button_send_text_msg);

		speechRecordButton = ctx.findViewById(R.id.button_channel_speech_record);
		textEditor = (EditText) ctx.findViewById(R.id.edittext_text_msg);
		PanelTouchListener touchListener = new PanelTouchListener(this);
		textEditor.setOnTouchListener(touchListener);

		recordHintText = (TextView) ctx.findViewById(R.id.textview_channel_record_right);

		optionsPanel = (MessageOptionsPanel) ctx.findViewById(R.id.pannel_message_options);

		// The state is stored without a refresh, so the layout's own visibilities stay in effect
		// until a state setter or a click runs.
		panelState = 2;

		initRecorder();

		initListeners();

		initOptionsPanel();
	}

	private void initRecorder() {
		recording = false;
		StringBuilder sb = new StringBuilder();
		sb.append(DeviceUtils.APP_DIR).append(File.separator);

		// The recording directory is APP_DIR, a separator, then the driver's cid, so the App user
		// info must already hold driver info when this view is constructed.
		sb.append(App.getInstance2().getUserInfo().getDriverInfo().getCid());
		recorder = new VoiceRecorder(sb.toString());
		recorder.setCallback(this);
		recorder.setRecordListener(this);

		speechRecordButton.setOnClickListener(this);
		textButton.setOnClickListener(this);
	}

	private void initListeners() {
		speechButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		textEditor.addTextChangedListener(this);
	}

	private void initOptionsPanel() {
		optionsShown = false;
		optionsPanel.setVisibility(View.GONE);
		optionsPanel.setOnOptionsSelectedListener(this);
		optionsButton.setImageResource(R.drawable.motorcade_icon_more);

	}

	private void updateSendButton() {
		// Whitespace-only input counts as empty after the trim, so "  " keeps the options button
		// and hides send; this method always shows exactly one of the two.
		String txt = textEditor.getText().toString().trim();
		if (TextUtils.isEmpty(txt)) {
			optionsButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.INVISIBLE);
		} else {
			optionsButton.setVisibility(View.INVISIBLE);
			sendButton.setVisibility(View.VISIBLE);
		}
	}

	private void showSpeechInput() {
		speechButton.setVisibility(View.VISIBLE);
		textButton.setVisibility(View.INVISIBLE);
		speechRecordButton.setVisibility(View.INVISIBLE);
		textEditor.setVisibility(View.VISIBLE);
		updateSendButton();
	}

	/**
	 * The editor is hidden in this mode, so the options button is shown whatever text the editor
	 * holds.
	 */
	private void showTextInput() {
		speechButton.setVisibility(View.INVISIBLE);
		textButton.setVisibility(View.VISIBLE);
		speechRecordButton.setVisibility(View.VISIBLE);
		textEditor.setVisibility(View.INVISIBLE);
		optionsButton.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Unlike showPanelState, this also moves the keyboard: shown for state 1, hidden otherwise.
	 */
	private void refreshPanelState() {
		if (panelState == 1) {
			showSpeechInput();
			showKeyboard();
		} else {
			showTextInput();
			hideKeyboard();
		}

	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Both the stop and the cancel paths end here, so onSpeechCancel fires whenever recording ends
	 * through this panel, including after finishRecording.
	 */
	private void resetRecordState() {
		recording = false;
		speechRecordButton.setBackgroundResource(R.drawable.bg_btn_gray_selector);
		recordHintText.setText(R.string.carpooling_understand_setaddress_input);
		if (speechMessageListener != null) {
			speechMessageListener.onSpeechCancel();
		}
	}

	private void showRecordingState() {
		recording = true;
		speechRecordButton.setBackgroundResource(R.drawable.bg_btn_gray_press);
		if (speechMessageListener != null) {
			speechMessageListener.onSpeechStart();
		}
	}

	private void toggleOptions() {
		if (optionsShown) {
			hideOptions();
		} else {
			showOptions();
		}

		hideKeyboard();
	}

	/**
	 * The listener gets onSpeechStateChanged(0) only when the panel actually goes from hidden to
	 * visible, so repeated calls don't repeat it; hideOptions mirrors this with 1 and also returns
	 * the panel to its option grid.
	 */
	private void showOptions() {
		optionsShown = true;
		optionsButton.setImageResource(R.drawable.motorcade_icon_more_close);
		if (optionsPanel.getVisibility() != View.VISIBLE) {
			optionsPanel.setVisibility(View.VISIBLE);
			if (speechMessageListener != null) {
				speechMessageListener.onSpeechStateChanged(0);
			}
		}
	}

	final void hideOptions() {
		optionsShown = false;
		optionsButton.setImageResource(R.drawable.motorcade_icon_more);
		if (optionsPanel.getVisibility() != View.GONE) {
			// reset the displayed panel;
			optionsPanel.resetExpressionChooser();
			optionsPanel.setVisibility(View.GONE);

			if (speechMessageListener != null) {
				speechMessageListener.onSpeechStateChanged(1);
			}
		}
	}

	/**
	 * Show the keyboard for the text editor.
	 */
	public void showKeyboard() {
		// Focus is requested first so the soft input targets the editor; toggleSoftInput switches
		// the keyboard's current visibility rather than forcing it on.
		textEditor.requestFocus();
		InputMethodManager imm = (InputMethodManager) textEditor.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Show a specified input state without changing the keyboard.
	 * 
	 * @param state
	 */
	public void showPanelState(int state) {
		// The value is stored as given and anything other than 1 takes the showTextInput layout,
		// whereas setChannelTalkMessagePanelState rejects values outside 1 and 2.
		panelState = state;
		if (panelState == 1) {
			showSpeechInput();
		} else {
			showTextInput();
		}
	}

	public void setChannelTalkMessagePanelState(int state) {
		if (state == 1 || state == 2) {
			panelState = state;
			refreshPanelState();
		} else {
			throw new IllegalArgumentException("Invalid state for channel talk message panel!");
		}
	}

	public void setOnOptionSelectedListener(MessageOptionsPanel.OptionsListener listener) {
		optionSelectedListener = listener;
	}

	public void setOnSpeechMessageListener(SpeechMessageListener listener) {
		speechMessageListener = listener;
	}

	public void setOnTextMessagePanelListener(TextMessageListener listener) {
		textMessageListener = listener;
	}

	public void setVolumeListener(AmrRecord.VolumeListener listener) {
		volumeListener = listener;
	}

	public int getChannelTalkMessgaePanelState() {
		return panelState;
	}

	@Override
	public void onExpressionClicked() {
		// Each option handler first stops an active recording through toggleRecording, so the
		// recorder and the flag flip together, then forwards; onExpressionSelected forwards
		// without stopping.
		if (recording) {
			toggleRecording();
		}
		if (optionSelectedListener != null) {
			optionSelectedListener.onExpressionClicked();
		}
	}

	@Override
	public void onExpressionSelected(String code) {
		if (optionSelectedListener != null) {
			optionSelectedListener.onExpressionSelected(code);
		}
	}

	@Override
	public void onPictureSelected() {
		if (recording) {
			toggleRecording();
		}
		if (optionSelectedListener != null) {
			optionSelectedListener.onPictureSelected();
		}
	}

	@Override
	public void onRecordSelected() {
		if (recording) {
			toggleRecording();
		}
		if (optionSelectedListener != null) {
			optionSelectedListener.onRecordSelected();
		}
	}

	@Override
	public void onLocationSelected() {
		if (recording) {
			toggleRecording();
		}
		if (optionSelectedListener != null) {
			optionSelectedListener.onLocationSelected();
		}
	}

	@Override
	public void onRedPacketSelected() {
		if (recording) {
			toggleRecording();
		}
		if (optionSelectedListener != null) {
			optionSelectedListener.onRedPacketSelected();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit, including the programmatic clear after sending.
		updateSendButton();

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * Cancel resets the UI before recorder.cancel, while finishRecording calls stopRecording
	 * before the reset.
	 */
	public void cancelRecording() {
		resetRecordState();
		recorder.cancel();
	}

	public void finishRecording() {
		recorder.stopRecording();
		resetRecordState();
	}

	/**
	 * The recorder is toggled first, then the UI follows the old flag: false goes to the recording
	 * look and onSpeechStart, true goes back to idle and onSpeechCancel.
	 */
	public void toggleRecording() {
		recorder.toggleRecording();
		if (!recording) {
			showRecordingState();
		} else {
			resetRecordState();
		}

	}

	/**
	 * Closes one layer per call, recording before options, and returns true only if something was
	 * closed.
	 */
	public boolean dismissPanels() {
		if (recording) {
			cancelRecording();
			return true;
		} else if (optionsShown) {
			hideOptions();
			return true;
		}
		return false;
	}

	@Override
	public void onRecordTooShort() {
		Toast.makeText(getContext(), R.string.voiceactionhelper_short_talk, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onRecordFinished(String filename, double length) {
		if (speechMessageListener != null) {
			speechMessageListener.onSpeechRecorded(filename, length);
		}
	}

	@Override
	public void onRecordStarted() {
	}

	@Override
	public void onClick(View v) {
		if (v == speechRecordButton) {
			toggleRecording();
			DebugLog.logDebug("Tb");
		} else if (v == textButton) {
			// Stopping the recording first leaves dismissPanels only the options panel to close
			// before switching to state 1 with the keyboard.
			if (recording) {
				toggleRecording();
			}
			dismissPanels();
			panelState = 1;
			refreshPanelState();
			DebugLog.logDebug("Ta");
			AnalyticsHelper.sendEvent("tdd", null);
		} else if (v == optionsButton) {
			if (recording) {
				toggleRecording();
			}
			// toggleOptions also hides the keyboard whichever way the panel turns.
			toggleOptions();
			DebugLog.logDebug("Tc");
			AnalyticsHelper.sendEvent("tde", null);

		} else if (v == speechButton) {
			panelState = 2;
			refreshPanelState();
			AnalyticsHelper.sendEvent("tdc", null);

		} else if (v == sendButton) {
			if (textMessageListener != null) {
				// The trimmed text is sent, and the editor is cleared even with no listener; the
				// clear re-runs updateSendButton through afterTextChanged, so send hides again.
				textMessageListener.onTextSend(textEditor.getText().toString().trim());
			}
			textEditor.setText(null);
		}
	}

	@Override
	public void volumeChanged(int curr, int max) {
		// Passes the recorder's level readings through unchanged.
		if (volumeListener != null) {
			volumeListener.volumeChanged(curr, max);
		}
	}

}
