/*
 * Answers the page's fetch request with the host's data text, parsed as a JSON object.
 */
package com.selnoren.taxi.driver.webkits.plugins;

import android.content.Context;

import com.selnoren.taxi.driver.webkits.JsPlugin;
import com.selnoren.taxi.driver.webkits.JsResult2;
import com.selnoren.taxi.driver.webkits.PluginHost;
import com.selnoren.taxi.driver.webkits.PluginInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取网页加载时需要的数据
 */
@PluginInfo(name = "com.driver.page.fetchData")
public class WebDataFetcherPlugin extends JsPlugin {

    private PluginHost pluginContext = null;

    @Override
    public JsResult2 execute(JSONObject parameter) {
        JsResult2 result = new JsResult2();
        try {
            // init must run first, or pluginContext is still null. If the text does not parse as a
            // JSON object, the error is printed and a result with nothing set is returned.
            result.setResult(new JSONObject(pluginContext.getData()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void reset() {

    }

    @Override
    public void init(Context pageContext, PluginHost pluginContext) {
        this.pluginContext = pluginContext;
    }

}
