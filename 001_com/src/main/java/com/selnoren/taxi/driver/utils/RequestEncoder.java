package com.selnoren.taxi.driver.utils;

import android.os.Bundle;

import com.selnoren.taxi.driver.networking.http.RequestParams;

import java.util.Map;

/**
 * 把请求参数转成 HttpClient.sendText 提交的表单参数
 */
public class RequestEncoder {

    public Bundle encode(RequestParams params) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }
}
