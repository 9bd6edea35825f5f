/*
 * Base for HTTP request packets: subclasses supply the URL and fill a RequestParams, and channel()
 * returns 6 unless a subclass overrides it.
 */
package com.selnoren.taxi.driver.networking.http;

import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;

public abstract class BaseHttpPacket implements ChannelProvider{
    @Override
    public int channel() {
        return 6;
    }

    /**
     * 填充请求参数
     * @param params
     */
    public abstract void fillParams(RequestParams params);

    public abstract String getUrl();
}
