// Stand-in for the taxi server: the order list screens' commands ({"orderlist":[...],"order":count} as
// OrderInfoResponse reads it): the open orders pushed to the driver 30001,
// a page of the open orders around a place by distance or time 30002, and the driver telling an open order's
// passenger that the order was seen 30004 (the stand-in has no passenger to tell: it checks the order is open).
package com.selnoren.taxi.server;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OrderListCommands implements CommandArea {

    @Override
    public void register(TaxiServer server) {
        server.http(30001, call -> pushedOrders(call));
        server.http(30002, call -> ordersAround(call));
        server.http(30004, call -> inform(call));
    }

    private static List<Order> open(TaxiServer server) {
        List<Order> open = new ArrayList<Order>();
        for (Order o : server.orders().all()) {
            if (o.state == Order.OPEN) {
                open.add(o);
            }
        }
        return open;
    }

    private Answer pushedOrders(Call call) {
        Driver d = call.driver();
        JsonArray orders = new JsonArray();
        for (Order o : open(call.server)) {
            if (o.pushedTo.contains(d.did)) {
                orders.add(o.info(d));
            }
        }
        return Answer.ok(Json.obj("orderlist", orders, "order", orders.size()));
    }

    private Answer ordersAround(Call call) {
        Driver d = call.driver();
        final double lat = call.dbl("lat", d.lat);
        final double lng = call.dbl("lng", d.lng);
        List<Order> orders = open(call.server);
        Comparator<Order> byDistance = Comparator.comparingInt(o -> Order.distanceMeters(lat, lng, o.flat(), o.flng()));
        Collections.sort(orders, call.num("orderby", 0) == 0 ? byDistance : Comparator.comparingLong((Order o) -> o.stime));
        int from = (int) Math.max(0, call.num("index", 0));
        int to = (int) Math.min(orders.size(), from + Math.max(0, call.num("count", 15)));
        JsonArray page = new JsonArray();
        for (Order o : orders.subList(Math.min(from, to), to)) {
            page.add(o.info(d));
        }
        return Answer.ok(Json.obj("orderlist", page, "order", page.size()));
    }

    private Answer inform(Call call) {
        call.driver();
        Order o = call.server.orders().byOid(call.str("oid"));
        if (o == null || o.state != Order.OPEN) {
            return Answer.error(OrderCommands.CODE_ORDER_CLOSED, "");
        }
        return Answer.ok(Json.obj("oid", o.oid));
    }
}
