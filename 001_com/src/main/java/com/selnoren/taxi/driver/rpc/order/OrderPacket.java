/*
 * Base order packet holding a string tag; level is private with no setter, so it stays 0, and
 * channel() returns 0.
 */
package com.selnoren.taxi.driver.rpc.order;

import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;

public class OrderPacket implements ChannelProvider{


    private int level = 0;

    public String getTag() {
        return tag;
    }

    private String tag = null;

    public OrderPacket(String tag) {
        this.tag = tag;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public int channel() {
        return 0;
    }
}
