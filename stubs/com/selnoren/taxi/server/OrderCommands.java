// Stand-in for the taxi server: grabbing a pushed order 30003 (one driver wins) and finishing it with the
// evaluation 30005. Orders are placed with TaxiServer.placeOrder or POST /standin/order.
package com.selnoren.taxi.server;

public class OrderCommands implements CommandArea {

    /** Grab codes as RabOrderHandler handles them. */
    public static final int CODE_ORDER_CLOSED = 2008;
    public static final int CODE_TAKEN_BY_OTHER = 2009;
    public static final int CODE_CANCELLED = 3010;
    public static final int CODE_FROZEN = 1008;
    /** Evaluation codes: 3011 the evaluation is closed; 1 not this driver's order. */
    public static final int CODE_EVALUATION_CLOSED = 3011;
    public static final int CODE_NOT_YOUR_ORDER = 1;

    @Override
    public void register(TaxiServer server) {
        server.http(30003, call -> grab(call));
        server.http(30005, call -> evaluate(call));
    }

    private Answer grab(Call call) {
        Driver d = call.driver();
        if (d.status == Driver.STATUS_FROZEN) {
            return Answer.error(CODE_FROZEN, "");
        }
        Order o = call.server.orders().byOid(call.str("oid"));
        if (o == null) {
            return Answer.error(CODE_ORDER_CLOSED, "");
        }
        if (!call.server.orders().take(o, d)) {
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
            if (o.state != Order.TAKEN) {
                return Answer.error(CODE_EVALUATION_CLOSED, "");
            }
            o.state = Order.DONE;
            o.eval = (int) call.num("eval", 0);
            o.desc = call.str("desc");
        }
        return Answer.ok(Json.obj("oid", o.oid));
    }
}
