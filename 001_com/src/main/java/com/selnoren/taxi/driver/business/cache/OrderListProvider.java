/*
 * Exposes the current orders as a PacketSource under the key "order", taking a fresh snapshot from
 * PlayCenterMultiOrder on every call; the source never reports itself expired.
 */
package com.selnoren.taxi.driver.business.cache;

import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.manager.datacache.PacketSource;
import com.selnoren.taxi.driver.networking.datapacketes.spec.ConsoleLoggable;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;

import java.util.ArrayList;
import java.util.List;

public class OrderListProvider implements PacketSource {

    @Override
    public String getKey() {
        return "order";
    }

    @Override
    public List<ConsoleLoggable> getPackets() {
        // Each OrderInfo from copyOrders is added unchanged, which compiles only because OrderInfo
        // is a ConsoleLoggable.
        List<OrderInfo> list = PlayCenterMultiOrder.getInstance().copyOrders();
        List<ConsoleLoggable> cache = new ArrayList<>();
        for (OrderInfo order : list) {
            cache.add(order);
        }
        return cache;
    }

    @Override
    public boolean isExpired() {
        return false;
    }
}
