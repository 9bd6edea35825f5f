/*
 * Stacks a text message panel and a speech message panel and keeps one of them visible, tracked by
 * panelState (1 for text, 2 for speech). It registers itself as listener on both sub-panels and
 * forwards their text, tag, link, update, wait and option callbacks to a single TextPanelCallback.
 * If no callback is set, these events are dropped. Mode switches arrive through onTextMode and
 * onSpeechMode, which focus the text input or hide the keyboard. showPanel also passes the stage
 * to both sub-panels.
 */
package com.selnoren.groupchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.selnoren.groupchat.R;
import com.selnoren.groupchat.stages.MainStage;

public class ChannelTalkMessagePanel extends RelativeLayout implements View.OnClickListener, EditPanelListener, SpeechEventListener, TextMessageListener{

	private TextMessageEditPanel textPanel;
	private SpeechMessageEditPanel speechPanel;

	/**
	 * Receiver for all forwarded events; may stay null, in which case each forwarding method does
	 * nothing.
	 */
	private TextPanelCallback messageListener;
	
	// 1: text input, 2: speech
	private int panelState = 2;
	
	public ChannelTalkMessagePanel(Context context) {
		super(context);
		initViews(context);
	}

	public ChannelTalkMessagePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ChannelTalkMessagePanel(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * Shared by all three constructors; every later method assumes both sub-panel ids exist in
	 * this layout.
	 */
	private void initViews(Context context) {
		View root = LayoutInflater.from(context).inflate(R.layout.view_channel_talk_message_panel, this, true);
		panelState = 2;
		speechPanel = (SpeechMessageEditPanel) root.findViewById(R.id.speech_msg_edit_panel);
		speechPanel.setOnSpeechMessageListener(this);
		textPanel = (TextMessageEditPanel) root.findViewById(R.id.text_msg_edit_panel);
		textPanel.setOnTextMessagePanelListener(this);
	}
	
	public final void resetSpeechPanel() {
		speechPanel.resetBackground();
	}
	
	/**
	 * Unlike setChannelTalkMessagePanelState, this does not check state: any value other than 1
	 * shows the speech panel, and it neither focuses input nor hides the keyboard.
	 */
	public final void showPanel(MainStage stage, int state) {
		panelState = state;
		speechPanel.setStage(stage);
		textPanel.setStage(stage);
		if (panelState == 1) {
			speechPanel.setVisibility(View.GONE);
			textPanel.setVisibility(View.VISIBLE);
		} else {
			textPanel.setVisibility(View.GONE);
			speechPanel.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public final void onText(String text) {
		if (messageListener != null) messageListener.onTextMessage(text);
	}
	
	/**
	 * In text mode this hides the keyboard and closes the text panel's options; in speech mode it
	 * only reopens the speech panel.
	 */
	public final void resetInput() {
		if (panelState == 1) {
			// Uses the text panel's window token, the same one the switch to speech mode uses.
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(textPanel.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			textPanel.open();
		} else {
			speechPanel.open();
		}
	}

	@Override
	public final void onOptions() {
	}

	@Override
	public final void onTagClicked(String tag) {
		if (messageListener != null) {
			messageListener.onTagClicked(tag);
		}
	}

	/**
	 * Returns the last value stored, which after showPanel may be a number other than 1 or 2.
	 */
	public final int getPanelState() {
		return panelState;
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public final void onLinkClicked(String url) {
		if (messageListener != null) {
			messageListener.onLinkClicked(url);
		}
	}

	@Override
	public final void onUpdate() {
		if (messageListener != null) {
			messageListener.onUpdate();
		}
	}

	@Override
	public final void onTextMode() {
		// Both mode callbacks pass a constant to the checked setter, so they never throw.
		setChannelTalkMessagePanelState(1);
	}

	@Override
	public final void onSpeechMode() {
		setChannelTalkMessagePanelState(2);
	}
	
	/**
	 * These option callbacks go to the TextPanelCallback methods of the same names.
	 */
	@Override
	public final void onPictureOption() {
		if (messageListener != null) messageListener.onPictureOption();
	}

	@Override
	public final void onRankOption() {
		if (messageListener != null) messageListener.onRankOption();
	}

	@Override
	public final void onLocationOption() {
		if (messageListener != null) messageListener.onLocationOption();
	}

	@Override
	public final void onRedPacketOption() {
		if (messageListener != null) messageListener.onRedPacketOption();
	}

	public void setChannelTalkMessagePanelState(int state) {
		// Rejects anything but 1 or 2 before touching any state, so panelState keeps its old value
		// on bad input.
		if(state != 1 && state != 2){
			throw new IllegalArgumentException("Invalid state for channel talk message panel!");
		}
		
		panelState = state;
		if(panelState == 1){
			speechPanel.setVisibility(View.GONE);
			textPanel.setVisibility(View.VISIBLE);
			// Text mode also asks the text panel to take input focus once it is visible.
			textPanel.focusInput();
		}else{
			textPanel.setVisibility(View.GONE);
			speechPanel.setVisibility(View.VISIBLE);
			
			
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS does not dismiss a keyboard that was shown with SHOW_FORCED.
			imm.hideSoftInputFromWindow(textPanel.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);	
					
		}
		
	}
	
	@Override
	public final void onWait() {
		if (messageListener != null) messageListener.onWait();
	}

	public void setOnMessageListener(TextPanelCallback listener) {
		this.messageListener = listener;
	}
	
}
