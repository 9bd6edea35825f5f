/*
 * Copies the "msg" string of a message's JSON content into a new ParsedMessage; JSON errors,
 * including a missing "msg" or "action", are printed and swallowed, so a result always returns.
 */
package com.selnoren.taxi.driverchat.protocol;

import org.json.JSONException;
import org.json.JSONObject;

import com.selnoren.taxi.driverchat.d.ChatMessage2;
import com.selnoren.taxi.driverchat.model.ParsedMessage;

public class MessageParser {
	
	public static ParsedMessage parseMessage(ChatMessage2 chatMessage) {
		ParsedMessage pmsg = new ParsedMessage();
		try {
			JSONObject jsonObject = new JSONObject(chatMessage.getContent());
			pmsg.setText(jsonObject.getString("msg"));
			jsonObject.getJSONArray("action");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pmsg;
	}
}
