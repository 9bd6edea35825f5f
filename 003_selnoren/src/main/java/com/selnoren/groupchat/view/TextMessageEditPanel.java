/*
 * Text-mode message panel: it inflates the input field, the voice, send and mode buttons and an
 * options panel, and reports user actions to a TextMessageListener. As a TextWatcher it swaps the
 * mode and send buttons so that send appears only when the trimmed input is non-empty, and a
 * PressTouchListener on the field hides the options on a short tap. setStage must come before any
 * options toggle, since the icons come from the stage.
 */
package com.selnoren.groupchat.view;

import android.content.Context;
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

import com.selnoren.groupchat.R;
import com.selnoren.groupchat.stages.MainStage;

public class TextMessageEditPanel extends RelativeLayout implements
		TextWatcher, View.OnClickListener, EditPanelListener {
	private EditText inputField;
	private ImageButton voiceButton;
	private Button sendButton;
	private MessageOptionsPanel optionsPanel;
	private ImageButton modeButton;
	/**
	 * Mirrors the options panel's visibility; toggleOptions reads it and open() forces it to true.
	 */
	private boolean expanded;

	/**
	 * Created with this while the fields are initialised, before the constructor body runs
	 * initViews; it only stores the reference.
	 */
	private OnTouchListener touchListener = new PressTouchListener(this);
	/**
	 * Package-visible so that PressTouchListener can report taps to it.
	 */
	TextMessageListener listener;
	private MainStage stage = null;

	public TextMessageEditPanel(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public TextMessageEditPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public TextMessageEditPanel(Context context) {
		super(context);
		initViews(context);
	}

	private void updateSendButton() {
		// Whitespace-only input counts as empty: "  " shows the mode button and " hi" shows send.
		if (TextUtils.isEmpty(inputField.getText().toString().trim())) {
			modeButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
		} else {
			modeButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
		}
	}

	private void initViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.text_message_edit_panel, this,
				true);

		voiceButton = (ImageButton) view.findViewById(R.id.voice);
		voiceButton.setOnClickListener(this);

		sendButton = (Button) view.findViewById(R.id.button_send);
		sendButton.setOnClickListener(this);

		modeButton = (ImageButton) view.findViewById(R.id.mode);
		modeButton.setOnClickListener(this);

		inputField = (EditText) view.findViewById(R.id.text_input);
		inputField.addTextChangedListener(this);
		inputField.setOnTouchListener(touchListener);

		optionsPanel = (MessageOptionsPanel) view
				.findViewById(R.id.message_options);
		optionsPanel.setOnOptionClikcListener(this);

		// Sets the first button state, since no text change has fired yet.
		updateSendButton();
	}

	private void toggleOptions() {
		if (expanded) {
			modeButton.setImageDrawable(stage.getStageResources().getDrawable(
					R.drawable.mw_ic_edit_open));
			optionsPanel.setVisibility(View.GONE);
			expanded = false;
		} else {
			// Showing the options first hides the soft keyboard; HIDE_NOT_ALWAYS leaves it open if
			// it was forced open.
			InputMethodManager imm = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(inputField.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			// Expressions are collapsed before the panel appears, so it opens on the option
			// buttons.
			optionsPanel.collapseExpressions();
			modeButton.setImageDrawable(stage.getStageResources().getDrawable(
					R.drawable.mw_ic_edit_this));
			optionsPanel.setVisibility(View.VISIBLE);
			expanded = true;
		}
	}
	
	public final void focusInput() {
		inputField.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) inputField.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard, so calling this while the keyboard is already shown
        // can hide it.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public final void setStage(final MainStage stage) {
		this.stage = stage;
	}

	/**
	 * Runs after every edit, including the setText(null) after sending, so send hides again once
	 * the field is cleared.
	 */
	public void afterTextChanged(Editable s) {
		updateSendButton();
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void open() {
		// Forcing expanded to true makes toggleOptions take its hide branch, so open() always ends
		// with the options hidden.
		expanded = true;
		toggleOptions();
	}

	@Override
	public final void onText(final String message) {
		if (listener != null) {
			listener.onTagClicked(message);
		}
	}

	@Override
	public final void onOptions() {
		if (listener != null) {
			listener.onOptions();
		}
	}

	@Override
	public final void onPictureOption() {
		if (listener != null) {
			listener.onPictureOption();
		}
	}

	@Override
	public final void onRankOption() {
		if (listener != null) {
			listener.onRankOption();
		}
	}

	@Override
	public final void onLocationOption() {
		if (listener != null) {
			listener.onLocationOption();
		}
	}

	@Override
	public final void onRedPacketOption() {
		if (listener != null) {
			listener.onRedPacketOption();
		}
	}

	public void onClick(View view) {
		// Voice hides the options even without a listener, and then requests speech mode.
		if (view.getId() == R.id.voice) {
			open();
			if (listener != null) {
				listener.onSpeechMode();
			}
		} else if (view.getId() == R.id.button_send) {
			if (listener != null) {
				// Sends the trimmed text; the field is cleared whether or not a listener received
				// it.
				listener.onText(inputField.getText().toString().trim());
			}
			inputField.setText(null);
		} else if (view.getId() == R.id.mode) {
			// Options toggle even without a listener; only the tag report needs one.
			toggleOptions();
			if (listener != null) {
				listener.onLinkClicked("tde");
			}
		}
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void setOnTextMessagePanelListener(TextMessageListener listener) {
		this.listener = listener;
	}

}
