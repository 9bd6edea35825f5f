/*
 * Turns a JSON string into one of four message result types, picked by an integer type code, and
 * keeps no state between calls.
 */
package com.selnoren.taxi.driver.manager.message;

import android.text.TextUtils;

import com.selnoren.taxi.driver.domain.message.NoticeMessage;
import com.selnoren.taxi.driver.domain.message.other.PsgEvalResult;
import com.selnoren.taxi.driver.domain.message.other.PsgNotsameResult;
import com.selnoren.taxi.driver.domain.message.other.PsgOrderRepeatResult;
import com.selnoren.taxi.util.JsonUtils;

public class MessageParser {

	public MessageParser() {
		super();
	}

	/**
	 * Codes 1 to 4 give PsgOrderRepeatResult, PsgNotsameResult, PsgEvalResult and NoticeMessage.
	 * Null or empty json, or any other code, returns null without parsing.
	 */
	public Object parseMessage(String json, int type) {
		Object result = null;
		if (!TextUtils.isEmpty(json)) {
			switch (type) {
			case 2:
				result = JsonUtils.fromJson(json, PsgNotsameResult.class);
				break;
			case 1:
				result = JsonUtils.fromJson(json, PsgOrderRepeatResult.class);
				break;
			case 3:
				result = JsonUtils.fromJson(json, PsgEvalResult.class);
				break;
			case 4:
				result = JsonUtils.fromJson(json, NoticeMessage.class);
				break;
			default:
				break;
			}
		}
		return result;
	}
}
