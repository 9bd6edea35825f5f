/*
 * Provides a text-message input panel with an edit field, a send button and a button that switches
 * to speech. The send button is enabled only while the trimmed input is non-empty, and this is
 * rechecked after every edit through the TextWatcher callback. A click either asks the listener to
 * switch to speech or hands it the trimmed text and then clears the field.
 */
package com.selnoren.taxi.driver.view;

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

import com.selnoren.taxi.driver.R;

public class TextMessageEditPanel extends RelativeLayout implements TextWatcher, View.OnClickListener {

    private ImageButton speechButton;
    private Button sendButton;
    private EditText inputEdit;
    private TextMessageListener listener;

    public TextMessageEditPanel(Context context) {
        super(context);
        init(context);
    }

    public TextMessageEditPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextMessageEditPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.text_message_edit_panel, this, true);
        bindSpeechButton(v);
        bindSendButton(v);
        bindInput(v);
        // Must run after bindSendButton and bindInput because it reads both views; with an empty
        // field it starts the send button disabled.
        updateSendButton();
    }

    private void bindSpeechButton(View v) {
        speechButton = (ImageButton)v.findViewById(R.id.imagebutton_speech);
        speechButton.setOnClickListener(this);
    }


    private void updateSendButton() {
        // The text is trimmed before the check, so "  " becomes "" and disables the button, while
        // " hi " enables it.
        if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
            sendButton.setEnabled(false);
        } else {
            sendButton.setEnabled(true);
        }
    }

    private void bindSendButton(View v) {
        sendButton = (Button)v.findViewById(R.id.button_send_text_msg);
        sendButton.setOnClickListener(this);
    }
    private void bindInput(View v) {
        inputEdit = (EditText)v.findViewById(R.id.edittext_text_msg);
        inputEdit.addTextChangedListener(this);

    }

    public void focusInput() {
        inputEdit.requestFocus();
        InputMethodManager imm =
                (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so if the keyboard is already
        // showing this call can hide it.
        imm.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        updateSendButton();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imagebutton_speech) {
            if (listener != null) {
                listener.onSwitchToSpeech();
            }
        } else if (view.getId() == R.id.button_send_text_msg) {
            if (listener != null) {
                // The trimmed text is passed, so " ok " arrives as "ok"; because blank input keeps
                // the button disabled, it is normally non-empty.
                listener.onSendText(inputEdit.getText().toString().trim());
            }
            // The field is cleared even when no listener is set, and the clear fires
            // afterTextChanged, which disables the send button again.
            inputEdit.setText(null);
        }
    }

    public interface TextMessageListener {
        void onSwitchToSpeech();
        void onSendText(String text);
    }

    public void setOnTextMessagePanelListener(TextMessageListener listener) {
        this.listener = listener;
    }
}
