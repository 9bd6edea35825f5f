/*
 * Reads a history step from the call (-1 when absent) and posts it as arg1 to PageStepHandler on
 * the main looper, then answers with code 0 at once, before the handler acts. The WebView is taken
 * from the host in init.
 */
package com.selnoren.taxi.driver.webkits.plugins;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import com.selnoren.taxi.driver.webkits.JsPlugin;
import com.selnoren.taxi.driver.webkits.JsResult2;
import com.selnoren.taxi.driver.webkits.PluginHost;
import com.selnoren.taxi.driver.webkits.PluginInfo;

import org.json.JSONException;
import org.json.JSONObject;

@PluginInfo(name = "com.driver.page.goBackOrForward")
public class PageStepPlugin extends JsPlugin {

	WebView webView = null;
	static final int what = 111;
	/**
	 * Created with this plugin and the main looper, so the step is applied on the UI thread even
	 * though execute runs elsewhere.
	 */
	private Handler pageStepHandler = new PageStepHandler(this, Looper.getMainLooper());

	@Override
	public void init(Context context, PluginHost host) {
		this.webView = host.webview();
	}

	@Override
	public void reset() {

	}

	@Override
	public JsResult2 execute(JSONObject params) {
		JsResult2 result = new JsResult2();
		try {
			// A non-numeric step makes getInt throw, so no message is posted, yet the code-0
			// result is still returned.
			int step = params.has("step") ? params.getInt("step") : -1;
			Message msgMessage = pageStepHandler.obtainMessage(what);
			msgMessage.arg1 = step;
			msgMessage.sendToTarget();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

}
