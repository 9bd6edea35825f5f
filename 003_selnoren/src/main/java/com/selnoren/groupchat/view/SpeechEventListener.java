package com.selnoren.groupchat.view;

/**
 * Receives the speech panel's events: chosen expressions, option buttons, the switch to text, the
 * record area and the ut events.
 */
public interface SpeechEventListener extends EditPanelListener {

	void onTagClicked(String tag);

	void onTextMode();

	void onUpdate();

	void onWait();

	void onLinkClicked(String url);
}
