/*
 * Callback that delivers a selection as a string rather than an index.
 */
package com.selnoren.groupchat.view;

public interface SelectCallback {

	void onSelect(String position);
}
