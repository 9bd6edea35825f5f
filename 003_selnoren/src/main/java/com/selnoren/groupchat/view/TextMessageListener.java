package com.selnoren.groupchat.view;

/**
 * Receives the text panel's events: sent text, chosen expressions, option buttons, the switch to
 * speech and the ut events.
 */
public interface TextMessageListener extends EditPanelListener {

	void onTagClicked(String tag);

	void onSpeechMode();

	void onLinkClicked(String url);
}
