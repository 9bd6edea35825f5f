/*
 * Callback with a single no-argument method that signals an action.
 */
package com.selnoren.groupchat.view;

public interface ActionListener {

	void onAction();
}
