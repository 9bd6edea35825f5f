/*
 * Packages one response for the page: the callback id and method of the call it answers, plus the
 * result's JSON with a "code" entry always present.
 */
package com.selnoren.taxi.driver.webkits;

import org.json.JSONException;
import org.json.JSONObject;

public class JsCallback {

    private final String callbackId;
    private final String method;
    private final JSONObject json;

    public JsCallback(String callbackId, String method, JsResult2 result) {
        this.callbackId = callbackId;
        this.json = result.getJson();
        this.method = method;

        // JsResult2's constructor already puts code 0, so this only adds the string "0" when the
        // key is absent; the object is the result's own JSON, so the put changes it too.
        if (!json.has("code")) {
            try {
                json.put("code", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getCallbackId() {
        return this.callbackId;
    }

    public String getMethod() {
        return this.method;
    }

    /**
     * 返回包含响应code的json数据
     */
    public JSONObject getJson() {
        return this.json;
    }
}
