/*
 * Receives the new screen index when a layout's current screen changes.
 */
package com.selnoren.groupchat.view;

public interface IndexListener {

	void onIndexChanged(int currentScreen);
}
