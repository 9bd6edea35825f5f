// Stand-in for the taxi server: the orders passengers placed; placing one pushes it over TCP to every
// driver on work, and a grab gives it to exactly one driver.
package com.selnoren.taxi.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Orders {

    /**
     * The TCP push command of a new order: {"cmd":8001,"code":0,"idx":<driver idx>,"result":<OrderInfo>}.
     * The app's order handler on the TCP channel registers for this number.
     */
    public static final int PUSH_NEW_ORDER = 8001;

    private final TaxiServer server;
    private final Map<String, Order> byOid = new ConcurrentHashMap<String, Order>();
    /** Order ids are never handed out twice in the process, as a real server's never are (the app keeps ids it saw). */
    private static final AtomicInteger lastId = new AtomicInteger();

    public Orders(TaxiServer server) {
        this.server = server;
    }

    /** Places a passenger's order and pushes it to the drivers on work who are logged in on TCP. */
    public Order place(JsonObject fields) {
        Order order;
        synchronized (this) {
            int id = lastId.incrementAndGet();
            String pid = Json.str(fields, "pid");
            order = new Order("O" + id, pid != null ? pid : "P" + id, fields);
            byOid.put(order.oid, order);
        }
        for (Driver d : server.drivers().all()) {
            if (d.work == Driver.WORK_ON && d.link != null
                    && d.link.send(Json.obj("cmd", PUSH_NEW_ORDER, "code", 0, "idx", d.idx, "result", order.info(d)))) {
                order.pushedTo.add(d.did);
            }
        }
        return order;
    }

    public Order byOid(String oid) {
        return oid == null ? null : byOid.get(oid);
    }

    public List<Order> all() {
        return new ArrayList<Order>(byOid.values());
    }

    /** The passenger cancels; only an order nobody has taken yet can be cancelled. */
    public boolean cancel(String oid) {
        Order o = byOid(oid);
        if (o == null) {
            return false;
        }
        synchronized (o) {
            if (o.state != Order.OPEN) {
                return false;
            }
            o.state = Order.CANCELLED;
            return true;
        }
    }

    /** Gives the open order to this driver; false when it is not open or another driver has it. */
    public boolean take(Order o, Driver d) {
        synchronized (o) {
            if (o.state == Order.TAKEN && o.driver == d) {
                return true;
            }
            if (o.state != Order.OPEN) {
                return false;
            }
            o.driver = d;
            o.state = Order.TAKEN;
            return true;
        }
    }
}
