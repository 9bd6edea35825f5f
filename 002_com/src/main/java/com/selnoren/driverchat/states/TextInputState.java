/*
 * Runs the text input mode of the input bar. onCreate looks up the bar's views and registers
 * listeners. While the edit field holds text, the send button replaces the more button. Text
 * typed, submitted from the keyboard or picked in the quick reply panel is sent as a
 * SendMessageAction dispatched to the stage's work station. The voice and mode buttons hand
 * control to a new VoiceHandler through mainStage.onSwitch. onCreate must run before any click or
 * text callback, because those callbacks use the views it looks up.
 */
package com.selnoren.driverchat.states;

import android.content.res.Resources;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnoren.driverchat.R;
import com.selnoren.driverchat.action.SendMessageAction;
import com.selnoren.driverchat.stages.MainStage;
import com.selnoren.driverchat.states.quickreply.PopupTextListener;
import com.selnoren.driverchat.states.quickreply.QuickReplyPanel;
import com.synetec.networks.Session;

public final class TextInputState implements TextWatcher, View.OnClickListener, StateLifecycle, PopupTextListener {

    private MainStage mainStage = null;

    private ViewGroup container = null;

    private Resources resources = null;

    private Session session = null;

    /**
     * Package-private so InputEditorListener can read the text when the editor action fires.
     */
    EditText inputEdit = null;

    private TextView voiceButton = null;

    private Button changeModeButton = null;

    private ImageView changeModeImage = null;

    /**
     * Quick reply panel taken from the stage in onCreate; it is also used here to hide the
     * keyboard.
     */
    private QuickReplyPanel mPopupWindowManager;

    public TextInputState(MainStage mainStage, ViewGroup container,
                          Resources resources, Session session) {
        this.mainStage = mainStage;
        this.container = container;
        this.resources = resources;
        this.session = session;

    }

    private TextView sendButton = null;

    private TextView moreButton = null;

    @Override
    public final void onBack() {

    }


    @Override
    public final void onCreate() {
        mPopupWindowManager = mainStage.getBottomManager();

        voiceButton = (TextView) container.findViewById(R.id.voiceButton);
        sendButton = (TextView) container.findViewById(R.id.sendEdit);
        moreButton = (TextView) container.findViewById(R.id.chat_more);
        inputEdit = (EditText) container.findViewById(R.id.textEdit);
        inputEdit.setOnClickListener(this);
        // The listener was built during field initialization and already holds this instance, so
        // it can call sendText from here on.
        inputEdit.setOnEditorActionListener(editorActionListener);
        inputEdit.addTextChangedListener(this);

        changeModeImage = (ImageView) container.findViewById(R.id.changeiv);
        changeModeButton = (Button) container
                .findViewById(R.id.changeInputMode);
        changeModeButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        container.findViewById(R.id.voiceButton).setOnClickListener(this);
    }


    @Override
    public final void afterTextChanged(Editable s) {
        String text = inputEdit.getText().toString();
        // Any non-empty text shows the send button and hides the more button. Clearing the field,
        // as sendText does, swaps them back.
        if (!"".equals(text) && !TextUtils.isEmpty(text)) {
            moreButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {

    }

    /**
     * Created when this instance is constructed; it calls back into sendText with the field's
     * text.
     */
    private TextView.OnEditorActionListener editorActionListener = new InputEditorListener(this);

    /**
     * Dispatches the text as a SendMessageAction and then clears the field. Clearing fires
     * afterTextChanged, which brings back the more button.
     */
    final void sendText(String text) {
        SendMessageAction action = new SendMessageAction(mainStage,
                session, text);
        mainStage.getWorkStation().dispatch(action);
        inputEdit.setText("");
    }

    @Override
    public final void onDestory() {
        // Guards against onDestory arriving before onCreate has looked up the field.
        if (inputEdit != null) {
            inputEdit.removeTextChangedListener(this);
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.textEdit:
                mainStage.lotUT("ojc");// 文本输入
                break;
            case R.id.sendEdit:
                String text = inputEdit.getText().toString();
                if (text != null) {
                    sendText(text);
                }
                break;
            case R.id.voiceButton:
                // Starts a recording at once: the new voice state becomes current and then begins
                // recording, unlike the mode button below, which only switches.
                VoiceHandler voiceHandler = new VoiceHandler(mainStage,
                        container, resources, session);
                mainStage.onSwitch(voiceHandler);
                voiceHandler.startRecord();
                break;
            case R.id.changeInputMode:
                // setBackground was added in API 16, so older devices need setBackgroundDrawable;
                // the check here uses API 17 as the cutoff.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    changeModeImage
                            .setBackgroundDrawable(resources
                                    .getDrawable(R.drawable.chat_text_bg_selector));
                } else {
                    changeModeImage
                            .setBackground(resources
                                    .getDrawable(R.drawable.chat_text_bg_selector));
                }
                // Swaps the edit field for the voice button and hides the keyboard before handing
                // control to the voice state.
                inputEdit.setVisibility(View.GONE);
                voiceButton.setVisibility(View.VISIBLE);
                mPopupWindowManager.hideKeyboard();
                VoiceHandler nextState = new VoiceHandler(
                        mainStage, container, resources, session);
                mainStage.onSwitch(nextState);
                break;
            case R.id.chat_more:
                mPopupWindowManager.show();
                mainStage.lotUT("ojd");// 加号打开
                break;
            case R.id.chat_biaoqing:
                mPopupWindowManager.hide();
                break;

            default:
                break;
        }
    }

    /**
     * Text chosen in the quick reply panel goes out the same way as typed text and also clears the
     * field.
     */
    @Override
    public final void sendPopupText(String text) {
        sendText(text);
    }
}
