/*
 * Drives the chat bottom bar in text mode. bindViews must run before anything else, since it looks
 * up every view and registers this panel as click, editor and text-change listener; pause removes
 * only the text watcher. Typed or quick-reply text goes through sendText into a background
 * ChatSendTask, and clearing the field fires afterTextChanged again, which swaps the send button
 * back. Switching to voice replaces this panel with a new VoiceInputPanel through the stage's
 * bottom controller.
 */
package com.selnoren.taxi.driverchat.panel;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driverchat.widget.quickreply.QuickReplyPanel;
import com.selnoren.taxi.driverchat.stages.MainStage;
import com.selnoren.taxi.driverchat.tasks.ChatSendTask;

public class TextInputPanel
        implements
        TextWatcher,
        View.OnClickListener,
        ChatPanel,
        QuickReplyPanel.ReplyListener {

    private QuickReplyPanel callback;
    private MainStage stage = null;
    private ViewGroup rootView = null;
    private Resources resources = null;
    private Session2 networkManager = null;
    /**
     * Package-private so EditorActionHandler can read the typed text.
     */
    EditText textInput = null;
    private TextView speechSendButton = null;
    private Button modeChangeButton = null;
    private ImageView modeChangeImage = null;
    private TextView sendTextButton = null;

    private TextView textButton = null;

    /**
     * Created by the field initializer, before any views exist; it reads textInput only when an
     * action fires.
     */
    private TextView.OnEditorActionListener editorActionListener = new EditorActionHandler(this);

    public TextInputPanel(MainStage stage, ViewGroup rootView, Resources resources, Session2 manager) {
        this.stage = stage;
        this.rootView = rootView;
        this.resources = resources;
        this.networkManager = manager;
    }

    /**
     * The task gets the text captured now, so clearing the field right after does not change what
     * is sent.
     */
    final void sendText(String content) {
        ChatSendTask sendTask = new ChatSendTask(stage, networkManager, content);
        stage.runInBackground(sendTask);
        textInput.setText("");
    }

    private void startVoiceRecording(){
       VoiceInputPanel panel =  new VoiceInputPanel(stage, rootView, resources, networkManager);
       // beginRecording touches views that the new panel's bindViews assigns, so the panel must be
       // bound before startRecording runs.
       stage.setBottomController(panel);
        panel.startRecording();
    }

    /**
     * Mirrors VoiceInputPanel.switchToTextMode: hides the field, shows the speech button, hides
     * the keyboard and installs a voice panel without starting a recording.
     */
    private void switchToVoiceMode() {
        modeChangeImage.setBackgroundResource(R.drawable.driverchat_order_icon_keyboard);
        textInput.setVisibility(View.GONE);
        speechSendButton.setVisibility(View.VISIBLE);
        callback.hideKeyboard();
        VoiceInputPanel panel = new VoiceInputPanel(stage, rootView, resources, networkManager);
        stage.setBottomController(panel);
    }

    @Override
    public void bindViews() {
        // The quick-reply bar used by onClick and switchToVoiceMode comes from the stage at bind
        // time.
        callback = stage.getBottomBar();
        speechSendButton = (TextView) rootView.findViewById(R.id.button_send_speech_msg);
        sendTextButton = (TextView) rootView.findViewById(R.id.imagebutton_send_text);
        textButton = (TextView) rootView.findViewById(R.id.imagebutton_text);
        textInput = (EditText) rootView.findViewById(R.id.edittext_text_msg);
        textInput.setOnClickListener(this);
        textInput.setOnEditorActionListener(editorActionListener);
        textInput.addTextChangedListener(this);
        modeChangeImage = (ImageView) rootView.findViewById(R.id.image_mode_change);
        modeChangeButton = (Button) rootView.findViewById(R.id.button_mode_change);
        modeChangeButton.setOnClickListener(this);
        sendTextButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        // Same view as speechSendButton, looked up again.
        this.rootView.findViewById(R.id.button_send_speech_msg).setOnClickListener(this);
    }

    @Override
    public void onReplySelected(String text) {
        // Quick replies are sent straight away; sendText still clears whatever was typed.
        sendText(text);
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSendButtons();
    }

    @Override
    public void pause() {
        // Only the text watcher is removed; the click and editor listeners stay registered.
        textInput.removeTextChangedListener(this);
    }

    @Override

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void release() {

    }

    // Shows the send button only while there is text to send
    public void updateSendButtons() {
        // Any non-empty text counts, even a single space: "a" hides the quick-reply button and
        // shows send, while "" does the reverse.
        String content = textInput.getText().toString();
        if (!"".equals(content) && !TextUtils.isEmpty(content)) {
            textButton.setVisibility(View.GONE);
            sendTextButton.setVisibility(View.VISIBLE);
        } else {
            textButton.setVisibility(View.VISIBLE);
            sendTextButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imagebutton_send_text: {
                String content = textInput.getText().toString();
                if (content != null) {
                    sendText(content);
                }
                break;
            }
            case R.id.button_cancel_popup:
                callback.dismiss();
                break;
            case R.id.edittext_text_msg:
                // Tapping the field only logs an analytics event.
                stage.sendAnalyticsEvent("ojc");
                break;
            case R.id.imagebutton_text:
                callback.show();
                stage.sendAnalyticsEvent("ojd");
                break;
            case R.id.button_send_speech_msg:
                // Unlike the mode button, this starts recording at once.
                startVoiceRecording();
                break;
            case R.id.button_mode_change:
                switchToVoiceMode();
                break;
            default:
                break;
        }
    }

}
