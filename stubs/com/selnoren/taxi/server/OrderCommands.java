// Stand-in for the taxi server: grabbing a pushed order 30003 (one driver wins) and finishing it with the
// evaluation 30005; on an order its passenger cancelled, 30005 takes the driver's reason and the order stays
// cancelled. Orders are placed with TaxiServer.placeOrder or POST /standin/order. An order placed with
// "wtime" seconds goes through pickup negotiation: grabs within that window are answered 5000, and when it closes
// the driver nearest to the passenger gets the order and every driver who grabbed is told over TCP (8015).
// The passenger's side of a taken order (pay, cancel, evaluate) is pushed to its driver over TCP (8002-8004).
package com.selnoren.taxi.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class OrderCommands implements CommandArea {

    /** Grab codes as RabOrderHandler handles them. */
    public static final int CODE_ORDER_CLOSED = 2008;
    public static final int CODE_TAKEN_BY_OTHER = 2009;
    public static final int CODE_CANCELLED = 3010;
    public static final int CODE_FROZEN = 1008;
    /** Evaluation codes: 3011 the evaluation is closed; 1 not this driver's order. */
    public static final int CODE_EVALUATION_CLOSED = 3011;
    public static final int CODE_NOT_YOUR_ORDER = 1;
    /** Grab code of an order in pickup negotiation: the driver waits "wtime" seconds for the outcome. */
    public static final int CODE_PICKUP_NEGOTIATION = 5000;
    /** TCP push of a negotiation's outcome: {"cmd":8015,"code":0,"idx":..,"result":<pickup result>}. */
    public static final int PUSH_PICKUP_RESULT = 8015;
    /** Pickup result states as PickupResponseListener handles them. */
    public static final int PICK_TAKEN_BY_OTHER = 0;
    public static final int PICK_WON = 1;
    public static final int PICK_CANCELLED = 2;
    public static final int PICK_WAIT = 3;
    /**
     * TCP pushes to the driver of a taken order, {"cmd":N,"code":0,"idx":..,"result":{"oid":..,...}}, as the app's
     * MessageNotifyHandler reads them: the passenger paid (SystemPayMoney), cancelled, evaluated the trip.
     */
    public static final int PUSH_PAY_MONEY = 8002;
    public static final int PUSH_ORDER_CANCEL = 8003;
    public static final int PUSH_PASSENGER_EVAL = 8004;

    @Override
    public void register(TaxiServer server) {
        server.http(30003, call -> grab(call));
        server.http(30005, call -> evaluate(call));
    }

    private Answer grab(Call call) {
        return grab(call.server, call.server.orders().byOid(call.str("oid")), call.driver());
    }

    /** A driver's grab of the order (null when there is no such order), as 30003 answers it. */
    public static Answer grab(TaxiServer server, Order o, Driver d) {
        if (d.status == Driver.STATUS_FROZEN) {
            return Answer.error(CODE_FROZEN, "");
        }
        if (o == null) {
            return Answer.error(CODE_ORDER_CLOSED, "");
        }
        if (Json.num(o.fields, "wtime", 0) > 0 && o.state == Order.OPEN) {
            return negotiate(server, o, d);
        }
        if (!server.orders().take(o, d)) {
            if (o.state == Order.CANCELLED) {
                return Answer.error(CODE_CANCELLED, "");
            }
            Driver winner = o.driver;
            return Answer.error(CODE_TAKEN_BY_OTHER, "", Json.obj("oid", o.oid, "carno", winner != null ? winner.lastcarno : null));
        }
        return Answer.ok(Json.obj("did", d.did, "type", 0, "carno", d.lastcarno, "name", Json.str(o.fields, "name"),
                "oid", o.oid, "consume", 0, "balance", d.balance, "cstime", System.currentTimeMillis(),
                "amount", o.price(), "wtime", 0));
    }

    private Answer evaluate(Call call) {
        Driver d = call.driver();
        Order o = call.server.orders().byOid(call.str("oid"));
        if (o == null || o.driver != d) {
            return Answer.error(CODE_NOT_YOUR_ORDER, "not this driver's order");
        }
        synchronized (o) {
            if (o.state != Order.TAKEN && o.state != Order.CANCELLED) {
                return Answer.error(CODE_EVALUATION_CLOSED, "");
            }
            o.eval = (int) call.num("eval", 0);
            o.desc = call.str("desc");
            if (o.state == Order.TAKEN) {
                o.state = Order.DONE;
            }
        }
        return Answer.ok(Json.obj("oid", o.oid));
    }

    /** The passenger pays the fare of a taken order (paytype 1: in the app); its driver is told. False without a driver on TCP. */
    public static boolean pay(TaxiServer server, Order o, double money, int paytype) {
        Driver d = o.driver;
        if (d == null) {
            return false;
        }
        o.paid = money;
        o.paytype = paytype;
        return server.push(d, Json.obj("cmd", PUSH_PAY_MONEY, "code", 0, "idx", d.idx,
                "result", Json.obj("oid", o.oid, "pid", o.pid, "type", paytype, "money", money)));
    }

    /** The passenger cancels an order a driver has taken; that driver is told. False when it was not taken. */
    public static boolean cancelTaken(TaxiServer server, Order o) {
        Driver d;
        synchronized (o) {
            if (o.state != Order.TAKEN) {
                return false;
            }
            o.state = Order.CANCELLED;
            d = o.driver;
        }
        return server.push(d, Json.obj("cmd", PUSH_ORDER_CANCEL, "code", 0, "idx", d.idx, "result", Json.obj("oid", o.oid)));
    }

    /** The passenger evaluates the driver of a taken order (icon tag and text); the driver is told. */
    public static boolean passengerEval(TaxiServer server, Order o, int tag, String text) {
        Driver d = o.driver;
        if (d == null) {
            return false;
        }
        o.pevalicontag = tag;
        o.pevalres = text;
        return server.push(d, Json.obj("cmd", PUSH_PASSENGER_EVAL, "code", 0, "idx", d.idx,
                "result", Json.obj("oid", o.oid, "pevalicontag", tag, "pevalres", text)));
    }

    /** Adds the driver to the order's negotiation, opening its window at the first grab; 5000 with the seconds left. */
    private static Answer negotiate(TaxiServer server, Order o, Driver d) {
        long left;
        synchronized (o) {
            long now = System.currentTimeMillis();
            if (o.pickEnd == 0) {
                o.pickEnd = now + Json.num(o.fields, "wtime", 0) * 1000;
                Thread closer = new Thread(() -> {
                    try {
                        Thread.sleep(Math.max(0, o.pickEnd - System.currentTimeMillis()));
                    } catch (InterruptedException e) {
                        return;
                    }
                    decide(server, o);
                }, "stand-in-pickup-" + o.oid);
                closer.setDaemon(true);
                closer.start();
            }
            o.candidates.add(d);
            left = Math.max(0, o.pickEnd - now);
        }
        return Answer.error(CODE_PICKUP_NEGOTIATION, "", Json.obj("oid", o.oid, "did", d.did, "carno", d.lastcarno,
                "wtime", (int) Math.max(1, (left + 999) / 1000)));
    }

    /** Closes the negotiation: the candidate nearest to the passenger (one without a location last) gets the order. */
    static void decide(TaxiServer server, Order o) {
        List<Driver> candidates;
        synchronized (o) {
            candidates = new ArrayList<Driver>(o.candidates);
            if (o.state == Order.OPEN) {
                Driver winner = null;
                for (Driver c : candidates) {
                    if (winner == null || distance(o, c) < distance(o, winner)) {
                        winner = c;
                    }
                }
                if (winner != null) {
                    o.driver = winner;
                    o.state = Order.TAKEN;
                }
            }
        }
        for (Driver c : candidates) {
            server.push(c, Json.obj("cmd", PUSH_PICKUP_RESULT, "code", 0, "idx", c.idx, "result", pickupResult(o, c)));
        }
    }

    private static double distance(Order o, Driver d) {
        return d.hasLocation() ? Order.distanceMeters(d.lat, d.lng, o.flat(), o.flng()) : Double.MAX_VALUE;
    }

    /** The negotiation's outcome for one driver who grabbed (pushed as 8015, queried as 70013). */
    static JsonObject pickupResult(Order o, Driver d) {
        long left = o.pickEnd - System.currentTimeMillis();
        if (o.state == Order.CANCELLED) {
            return Json.obj("oid", o.oid, "state", PICK_CANCELLED);
        }
        if (o.state == Order.OPEN) {
            return Json.obj("oid", o.oid, "state", PICK_WAIT, "rdelay", (int) Math.max(1000, left));
        }
        Driver winner = o.driver;
        if (winner == d) {
            return Json.obj("oid", o.oid, "state", PICK_WON, "did", d.did, "carno", d.lastcarno,
                    "cstime", System.currentTimeMillis(), "scode", 0, "amount", o.price(), "consume", 0, "balance", d.balance);
        }
        return Json.obj("oid", o.oid, "state", PICK_TAKEN_BY_OTHER, "did", winner.did, "carno", winner.lastcarno,
                "fdesc", "Taken by a nearer car", "sdesc", "Keep on taking orders");
    }
}
