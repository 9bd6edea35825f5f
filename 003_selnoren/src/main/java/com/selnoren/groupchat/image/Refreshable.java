/*
 * Single callback that signals new messages have arrived.
 */
package com.selnoren.groupchat.image;

public interface Refreshable {

	void onNewMessages();
}
