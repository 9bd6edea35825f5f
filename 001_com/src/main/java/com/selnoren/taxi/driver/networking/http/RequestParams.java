/*
 * Collects request parameters in a map, silently dropping any entry with a null or empty key or a
 * null value; getParams returns the live map.
 */
package com.selnoren.taxi.driver.networking.http;

import android.text.TextUtils;

import java.util.HashMap;

public class RequestParams {
    private HashMap<String,String> params = new HashMap<String, String>();
    public HashMap<String,String> getParams(){
    	return params;
    }
    public void put(String key,String value) {
        if(TextUtils.isEmpty(key) || value == null) {
            return;
        }
        params.put(key, value);
    }
}
