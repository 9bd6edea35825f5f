/*
 * Plugin that asks its host to close the page and exit, then answers with a default code-0 result.
 * It is not a Session2, so JsPlugin.run posts a reset after each call. init must run first, or
 * host is null.
 */
package com.selnoren.taxi.driver.webkits.plugins;

import android.content.Context;

import com.selnoren.taxi.driver.webkits.JsPlugin;
import com.selnoren.taxi.driver.webkits.JsResult2;
import com.selnoren.taxi.driver.webkits.PluginHost;
import com.selnoren.taxi.driver.webkits.PluginInfo;

import org.json.JSONObject;

@PluginInfo(name = "com.driver.page.close")
public class PageClosePlugin extends JsPlugin {

    private PluginHost host = null;

    @Override
    public void init(Context context, PluginHost host) {
        this.host = host;
    }

    @Override
    public void reset() {
    }

    @Override
    public JsResult2 execute(JSONObject params) {
        host.closeAndExit();
        return new JsResult2();
    }

}
