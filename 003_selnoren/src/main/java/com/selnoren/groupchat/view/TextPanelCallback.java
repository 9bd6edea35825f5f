/*
 * Callback for panel events: text, tag and link strings, four option choices and two no-argument
 * notifications.
 */
package com.selnoren.groupchat.view;

public interface TextPanelCallback {

	public void onTextMessage(String text);

	public void onTagClicked(String tag);

	public void onLinkClicked(String url);

	public void onPictureOption();

	public void onLocationOption();

	public void onRankOption();
	
	public void onRedPacketOption();
	
	public void onUpdate();
	
	public void onWait();
}
