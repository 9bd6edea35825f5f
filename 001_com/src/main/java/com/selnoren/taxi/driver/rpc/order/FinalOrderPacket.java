/*
 * Order packet with a fixed final tag that carries one order id; a static set of order ids, shared
 * by every instance and by all callers, is kept through add, contains and remove.
 */
package com.selnoren.taxi.driver.rpc.order;

import java.util.HashSet;
import java.util.Set;

public class FinalOrderPacket extends OrderPacket{

    /**
     * One HashSet for the whole process; adding an id twice keeps one copy.
     */
    private static Set<String> orderIds = new HashSet<String>();

    public static void addOrderId(String orderId) {
        orderIds.add(orderId);
    }

    public static boolean containsOrderId(String orderId) {
        return orderIds.contains(orderId);
    }

    public static void removeOrderId(String orderId) {
        orderIds.remove(orderId);
    }

    public String getOid() {
        return oid;
    }

    private String oid = null;
    public FinalOrderPacket(String oid) {
        super("com.driver.order.final");
        this.oid = oid;
    }
}
