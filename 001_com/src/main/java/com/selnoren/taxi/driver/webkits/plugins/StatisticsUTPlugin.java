/*
 * Handles a logging call: it reads the "message" string, posts it to StatisticsHandler on the main
 * looper when TaxiApp.toastReceiverEnabled is set, and always sends it as an analytics event.
 * Responds with code 0 in every case.
 */
package com.selnoren.taxi.driver.webkits.plugins;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.webkits.JsPlugin;
import com.selnoren.taxi.driver.webkits.JsResult2;
import com.selnoren.taxi.driver.webkits.PluginHost;
import com.selnoren.taxi.driver.webkits.PluginInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打点
 *
 */
@PluginInfo(name = "com.driver.statistics.lot")
public class StatisticsUTPlugin extends JsPlugin {

	Context context;
	
	static final int what = 2222;
	private Handler statisticsHandler = new StatisticsHandler(this, Looper.getMainLooper());

	@Override
	public void init(Context context, PluginHost host) {
		// Uses the title bar view's context rather than the context argument.
		this.context = host.getTitlebar().getContext();
	}

	@Override
	public void reset() {
	}

	@Override
	public JsResult2 execute(JSONObject params) {
		JsResult2 result = new JsResult2();
		try {
			// A missing message makes getString throw, so neither the post nor the event happens,
			// but the code-0 result is still returned.
			String message = params.getString("message");
			if (TaxiApp.toastReceiverEnabled) {
				Message msg = statisticsHandler.obtainMessage();
				msg.what = what;
				msg.obj = message;
				msg.sendToTarget();
			}
			AnalyticsHelper.sendEvent(message, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
