/*
 * Callbacks for a text value, an options request and four option choices.
 */
package com.selnoren.groupchat.view;

public interface EditPanelListener {

	void onText(String chart);

	void onOptions();

	void onPictureOption();

	void onRankOption();

	void onLocationOption();

	void onRedPacketOption();
}
