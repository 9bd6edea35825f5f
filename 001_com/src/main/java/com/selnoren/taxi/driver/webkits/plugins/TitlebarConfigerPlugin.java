/*
 * Forwards the call's whole params object to TitlebarConfigHandler on the main looper as message
 * 1110 and answers with code 0 immediately. The title bar comes from the host in init.
 */
package com.selnoren.taxi.driver.webkits.plugins;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnoren.taxi.driver.view.TitleBar;
import com.selnoren.taxi.driver.webkits.JsPlugin;
import com.selnoren.taxi.driver.webkits.JsResult2;
import com.selnoren.taxi.driver.webkits.PluginHost;
import com.selnoren.taxi.driver.webkits.PluginInfo;

import org.json.JSONObject;

@PluginInfo(name = "com.driver.ui.button.config")
public class TitlebarConfigerPlugin extends JsPlugin {

	TitleBar titlebar = null;

	static final int what = 1110;
	private Handler titlebarHandler = new TitlebarConfigHandler(this, Looper.getMainLooper());

	@Override
	public void init(Context context, PluginHost host) {
		this.titlebar = host.getTitlebar();
	}

	@Override
	public void reset() {

	}

	@Override
	public JsResult2 execute(JSONObject obj) {
		Message msgMessage = titlebarHandler.obtainMessage(what);
		// The handler receives the same JSONObject that enqueue parsed, and reads it later on the
		// UI thread.
		msgMessage.obj = obj;
		msgMessage.sendToTarget();
		return new JsResult2();
	}

}
