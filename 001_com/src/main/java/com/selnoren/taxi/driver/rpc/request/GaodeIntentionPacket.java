/*
 * Describes a request to the AMap intention endpoint at a fixed URL. It passes a constant key plus
 * the keywords and city given to the constructor as request parameters.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.driver.networking.http.BaseHttpPacket;
import com.selnoren.taxi.driver.networking.http.RequestParams;

public class GaodeIntentionPacket extends BaseHttpPacket {

    String keywords;
    String city;

    public GaodeIntentionPacket(String keywords, String city) {
        this.keywords = keywords;
        this.city = city;
    }

    @Override
    public void fillParams(RequestParams params) {
        params.put("key", "YOUR_AMAP_API_KEY");
        params.put("keywords", keywords);
        params.put("city", city);
    }

    @Override
    public String getUrl() {
        return "http://restapi.amap.com/v3/assistant/intention?";
    }

}
