/*
 * Callbacks for a session that becomes connected or disconnected.
 */
package com.selnoren.groupchat.controller;

public interface SessionListener {

	public void onConnected();
	
	public void onDisconnected();
	
}
