package com.selnoren.groupchat.view;

/**
 * Implemented by both edit panels, which receive MessageOptionsPanel's option clicks.
 */
public interface EditPanelListener {

	void onOptionText(String chart);

	void onFirstOption();

	void onSecondOption();

	void onThirdOption();

	void onFourthOption();

	void onFifthOption();
}
