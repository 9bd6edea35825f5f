/*
 * Reads a "mobile" number from the call and passes it to CallHelper.callWithCode with a null first
 * argument, then answers with code 0.
 */
package com.selnoren.taxi.driver.webkits.plugins;

import android.app.Activity;
import android.content.Context;

import com.selnoren.taxi.driver.util.CallHelper;
import com.selnoren.taxi.driver.webkits.JsPlugin;
import com.selnoren.taxi.driver.webkits.JsResult2;
import com.selnoren.taxi.driver.webkits.PluginHost;
import com.selnoren.taxi.driver.webkits.PluginInfo;

import org.json.JSONException;
import org.json.JSONObject;

@PluginInfo(name = "com.driver.toolkit.tell")
public class TellPhonePlugin extends JsPlugin {

	private CallHelper telHelper = null;

	@Override
	public void init(Context context, PluginHost host) {
		// The init context must be an Activity, or this cast throws ClassCastException.
		this.telHelper = new CallHelper((Activity) context);
	}

	@Override
	public void reset() {

	}

	@Override
	public JsResult2 execute(JSONObject params) {

		JsResult2 result = new JsResult2();

		String mobile = null;
		try {
			// A missing mobile leaves it null, and null is still passed to callWithCode.
			mobile = params.getString("mobile");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		telHelper.callWithCode(null, mobile);

		return result;
	}
}
