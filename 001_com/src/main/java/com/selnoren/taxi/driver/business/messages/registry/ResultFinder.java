/*
 * Contract for extracting an object from a data string using a MessageHandlerFactory; it may throw
 * JSONException.
 */
package com.selnoren.taxi.driver.business.messages.registry;

import com.selnoren.taxi.driver.networking.session.MessageHandlerFactory;

import org.json.JSONException;

public interface ResultFinder {
	public Object find(String data, MessageHandlerFactory factory) throws JSONException;
}
