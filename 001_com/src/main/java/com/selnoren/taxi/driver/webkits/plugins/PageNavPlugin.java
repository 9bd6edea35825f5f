/*
 * Reads content, type, data and requireValid from the call's params and hands them to
 * PolicyDispatcher.dispatchWithFlag, then answers with code 0. Missing optional fields fall back
 * to type 0, no data and requireValid 1.
 */
package com.selnoren.taxi.driver.webkits.plugins;

import android.content.Context;

import com.selnoren.taxi.driver.business.messages.action.PolicyDispatcher;
import com.selnoren.taxi.driver.webkits.JsPlugin;
import com.selnoren.taxi.driver.webkits.JsResult2;
import com.selnoren.taxi.driver.webkits.PluginHost;
import com.selnoren.taxi.driver.webkits.PluginInfo;

import org.json.JSONException;
import org.json.JSONObject;

@PluginInfo(name = "com.driver.page.route")
public class PageNavPlugin extends JsPlugin {

    private PolicyDispatcher sender = null;

    @Override
    public void init(Context context, PluginHost host) {
        sender = new PolicyDispatcher(context);
    }

    @Override
    public void reset() {

    }

    @Override
    public JsResult2 execute(JSONObject params) {
        String content = null;
        String param = null;
        int type = 0;
        int requireValid = 1;
        try {
            // If content is missing, getString throws before the other fields are read, so
            // dispatch still runs with null content, type 0, null data and requireValid true. A
            // non-numeric type likewise stops the fields after it from being read.
            content = params.getString("content");
            type = params.has("type") ? params.getInt("type") : 0;// 默认为 0
            param = params.has("data") ? params.getString("data") : null;
            requireValid = params.has("requireValid") ? params.getInt("requireValid") : 1;// 默认为 1

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only 1 counts as true; requireValid 0 or 2 both give false.
        sender.dispatchWithFlag(type, content, param,
                1 == requireValid ? true : false);
        return new JsResult2();
    }
}
