/*
 * Session2 plugin that lets the page opt in to back-key notifications. execute sets enabled when
 * "state" equals "on", ignoring case. notifyIfEnabled then answers the latest call with code 200
 * and reports whether it did. As a Session2, it gets no reset after each run, so enabled persists
 * until reset is called.
 */
package com.selnoren.taxi.driver.webkits.plugins;

import android.content.Context;

import com.selnoren.taxi.driver.webkits.JsPlugin;
import com.selnoren.taxi.driver.webkits.JsResult2;
import com.selnoren.taxi.driver.webkits.PluginHost;
import com.selnoren.taxi.driver.webkits.Session2;

import org.json.JSONException;
import org.json.JSONObject;

public class WebBackMonitor extends JsPlugin implements Session2 {

    private boolean enabled = false;

    @Override
    public JsResult2 execute(JSONObject params) {
        String state = null;
        try {
            // Any value type is accepted through toString; a missing state throws, leaves state
            // null, and so disables notifications.
            state = params.get("state").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.enabled = "on".equalsIgnoreCase(state);

        return new JsResult2();
    }

    @Override
    public void reset() {
        this.enabled = false;
    }

    @Override
    public void init(Context context, PluginHost host) {

    }

    public boolean notifyIfEnabled() {
        if (enabled) {
            JsResult2 result = new JsResult2();
            result.setCode(200);
            // enabled is true only after execute ran through run, which set current, so
            // sendResult's guard passes here.
            sendResult(result);
            return true;
        } else {
            return false;
        }
    }

}
