/*
 * Builds the JSON body of a plugin response: "code" starts at 0 in the constructor and an optional
 * "result" entry is added; each setter overwrites its previous value.
 */
package com.selnoren.taxi.driver.webkits;

import org.json.JSONException;
import org.json.JSONObject;

public class JsResult2 {

    private JSONObject json;

    public JsResult2() {
        this.json = new JSONObject();
        setCode(0);
    }

    /**
     * Package-private; JsCallback stores this same object rather than a copy.
     */
    JSONObject getJson() {
        return this.json;
    }


    public void setCode(int code) {
        try {
            json.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setResult(Object result) {
        try {
            json.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
