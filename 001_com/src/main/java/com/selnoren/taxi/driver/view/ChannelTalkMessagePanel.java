/*
 * Wraps a MessageEditPanel and relays its text, speech, expression and option events to a single
 * MessageListener2. When inflated, the panel registers itself as all three of the edit panel's
 * listeners, and each relay drops the event while no MessageListener2 is set. Several events
 * change name on the way: a record option becomes onRankListOptionSelected, and a speech state
 * change becomes onOptionModeChanged. The red packet option is handled here by opening a web page.
 * Mode, recording and panel-dismiss calls go straight to the edit panel.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.selnoren.taxi.audio.AmrRecord;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.ChannelWebViewActivity;
import com.selnoren.taxi.driver.util.DebugLog;

public class ChannelTalkMessagePanel extends RelativeLayout implements MessageEditPanel.SpeechMessageListener,
		MessageEditPanel.TextMessageListener, MessageOptionsPanel.OptionsListener {

	/**
	 * Receives everything the panel relays; only one listener is kept, and setting another
	 * replaces it.
	 */
	public interface MessageListener2 {
		public void onExperssionMessageSubmit(String expressionTag);

		public void onLocationOptionSelected();

		public void onOptionModeChanged(int i);

		public void onPictureOptionSelected();

		public void onRankListOptionSelected();

		public void onSpeechMessageRecordStart();

		public void onSpeechMessageRecordStop();

		public void onSpeechMessageSubmit(String path, double voiceTime);

		public void onTextMessageSubmit(String text);
	}

	private MessageListener2 messageListener;
	private MessageEditPanel editPanel;

	/**
	 * Inflating with attachToRoot true makes the layout a child of this panel, so the edit panel
	 * is found there before the three listeners are attached.
	 */
	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.channel_talk_message_panel, this, true);
		this.editPanel = (MessageEditPanel) view.findViewById(R.id.message_edit_panel);
		this.editPanel.setOnTextMessagePanelListener(this);
		this.editPanel.setOnSpeechMessageListener(this);
		this.editPanel.setOnOptionSelectedListener(this);
	}

	public void setPanelMode(int channelTalkMessgaePanelState) {
		this.editPanel.showPanelState(channelTalkMessgaePanelState);
	}

	@Override
	public void onExpressionSelected(String expressionTag) {
		if (this.messageListener != null) {
			this.messageListener.onExperssionMessageSubmit(expressionTag);
		}
	}

	@Override
	public void onSpeechRecorded(String speechMsg, double speechTime) {
		if (this.messageListener != null) {
			this.messageListener.onSpeechMessageSubmit(speechMsg, speechTime);
		}
	}

	@Override
	public void onLocationSelected() {
		if (this.messageListener != null) {
			this.messageListener.onLocationOptionSelected();
		}
	}

	@Override
	public void onExpressionClicked() {
	}

	@Override
	public void onSpeechStateChanged(int state) {
		if (this.messageListener != null) {
			this.messageListener.onOptionModeChanged(state);
		}
	}

	@Override
	public void onTextSend(String text) {
		if (this.messageListener != null) {
			this.messageListener.onTextMessageSubmit(text);
		}
	}

	public ChannelTalkMessagePanel(Context context) {
		super(context);
		initView(context);
	}

	public ChannelTalkMessagePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ChannelTalkMessagePanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Calls dismissPanels, so asking whether the user is editing also closes any open expression
	 * or option panel.
	 */
	public boolean isEditing() {
		return this.editPanel.dismissPanels();
	}

	public void setVolumeListener(AmrRecord.VolumeListener volumeListener) {
		this.editPanel.setVolumeListener(volumeListener);
	}

	@Override
	public void onPictureSelected() {
		if (this.messageListener != null) {
			this.messageListener.onPictureOptionSelected();
		}
	}

	@Override
	public void onRecordSelected() {
		if (this.messageListener != null) {
			this.messageListener.onRankListOptionSelected();
		}
	}

	/**
	 * Opens the red packet page in a web view with an empty title, using the URL the app instance
	 * holds at the time of the tap, instead of relaying to the listener.
	 */
	@Override
	public void onRedPacketSelected() {
		String URL = App.getInstance2().getRedPacketUrl();
		ChannelWebViewActivity.startWebViewActivity(getContext(), "", URL);
		DebugLog.logDebug("Tj");

	}

	/**
	 * Cancels any recording in progress inside the edit panel.
	 */
	public void clearInput() {
		editPanel.cancelRecording();
	}

	public int getChannelTalkMessgaePanelState() {
		return editPanel.getChannelTalkMessgaePanelState();
	}

	@Override
	public void onSpeechStart() {
		if (this.messageListener != null) {
			this.messageListener.onSpeechMessageRecordStart();
		}

	}

	@Override
	public void onSpeechCancel() {
		if (this.messageListener != null) {
			this.messageListener.onSpeechMessageRecordStop();
		}
	}

	public void setOnMessageListener(MessageListener2 messageListener) {
		this.messageListener = messageListener;
	}

	/**
	 * Hides the expression and option panels; true when one was showing.
	 */
	public boolean hideFunctionPanels() {
		return editPanel.dismissPanels();
	}

	/**
	 * Ends recording in the edit panel through finishRecording; it does not call dismissPanels.
	 */
	public void closeOptions() {
		editPanel.finishRecording();
	}

}
