/*
 * Callbacks that receive colon-split order and location fields from GroupMessageHandler.
 */
package com.selnoren.groupchat.controller;

public interface OrderListener {
	
	public void onOrderPlugin(String params[]);
	
	public void onLocationUpdate(String params[]);

}
