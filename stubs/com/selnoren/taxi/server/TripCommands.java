// Stand-in for the taxi server: the order-taking and trip commands besides grab/finish: pickup (negotiation) query 70013,
// grab log 70014, invalid-order report 10102, order syncs 32001/32004/88888, carpooling 32002, hitch-hiking
// route 70005, urgent tasks 70008/70007, passenger location 70016 and the proximity report 40028.
package com.selnoren.taxi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TripCommands implements CommandArea {

    /** 70013 for an order that is not (or no longer) this driver's. */
    public static final int CODE_NOT_YOUR_ORDER = 3010;
    /** 32001 for a driver without order records. */
    public static final int CODE_NO_RECORDS = 3030;

    /** Per driver id: the carpooling target (32002), the hitch-hiking route (70005), applied tasks (70007). */
    final Map<String, JsonObject> carpool = new ConcurrentHashMap<String, JsonObject>();
    final Map<String, JsonObject> routes = new ConcurrentHashMap<String, JsonObject>();
    final Map<String, String> appliedTasks = new ConcurrentHashMap<String, String>();
    /** Orders reported invalid (10102) by a driver they were pushed to: oid to that driver's did. */
    final Map<String, String> invalidReports = new ConcurrentHashMap<String, String>();

    @Override
    public void register(TaxiServer server) {
        server.http(70013, call -> pickup(call));
        server.http(70014, call -> Answer.ok());
        server.http(10102, call -> invalid(call));
        server.http(32001, call -> syncOrders(call));
        server.http(32004, call -> orderInfo(call));
        server.http(88888, call -> orderState(call));
        server.http(32002, call -> carpooling(call));
        server.http(70005, call -> route(call));
        server.http(70008, call -> tasks(call));
        server.http(70007, call -> applyTask(call));
        server.http(70016, call -> passengerLocation(call));
        server.http(40028, call -> distance(call));
    }

    private Answer pickup(Call call) {
        Driver d = call.driver();
        Order o = call.server.orders().byOid(call.str("oid"));
        if (o == null || (o.driver != d && !o.candidates.contains(d))) {
            return Answer.error(CODE_NOT_YOUR_ORDER, "");
        }
        return Answer.ok(OrderCommands.pickupResult(o, d));
    }

    private Answer invalid(Call call) {
        Driver d = call.driver();
        Order o = call.server.orders().byOid(call.str("oid"));
        if (o == null || !o.pushedTo.contains(d.did)) {
            return Answer.error(CODE_NOT_YOUR_ORDER, "");
        }
        invalidReports.put(o.oid, d.did);
        return Answer.ok();
    }

    /** 32001: the driver's order records (OrderRecordSync), newest first; 3030 when the driver has none. */
    private Answer syncOrders(Call call) {
        Driver d = call.driver();
        JsonArray records = new JsonArray();
        for (Order o : call.server.orders().all()) {
            if (o.driver == d) {
                JsonObject r = o.info(d);
                r.addProperty("pname", Json.str(o.fields, "name"));
                r.addProperty("cstime", o.stime);
                r.addProperty("otype", 1);
                r.addProperty("eval", o.eval);
                r.addProperty("evaldesc", o.desc);
                r.addProperty("money", o.paid);
                r.addProperty("paytype", o.paytype);
                r.addProperty("pevalicontag", o.pevalicontag);
                r.addProperty("pevalres", o.pevalres);
                records.add(r);
            }
        }
        if (records.size() == 0) {
            return Answer.error(CODE_NO_RECORDS, "");
        }
        return Answer.ok(Json.obj("records", records));
    }

    /** 32004: what the passenger paid for the order, and whether it is over (OrderInfoSyncResponse). */
    private Answer orderInfo(Call call) {
        Order o = call.server.orders().byOid(call.str("oid"));
        if (o == null) {
            return Answer.error(CODE_NOT_YOUR_ORDER, "");
        }
        return Answer.ok(Json.obj("expire", o.state != Order.TAKEN, "paytype", o.paytype, "money", o.paid));
    }

    private Answer orderState(Call call) {
        Order o = call.server.orders().byOid(call.str("oid"));
        return o == null ? Answer.error(CODE_NOT_YOUR_ORDER, "") : Answer.ok(Json.obj("oid", o.oid, "type", o.state));
    }

    private Answer carpooling(Call call) {
        Driver d = call.driver();
        long ts = System.currentTimeMillis();
        // st 1 leaves carpooling; st 0 sets the target (type 1: for one taken order, with its oid)
        if ("1".equals(call.str("st"))) {
            carpool.remove(d.did);
        } else {
            carpool.put(d.did, call.request.deepCopy());
        }
        return Answer.ok(Json.obj("ts", ts, "text", ""));
    }

    private Answer route(Call call) {
        routes.put(call.driver().did, call.request.deepCopy());
        return Answer.ok();
    }

    /** The urgent tasks the server hands to every driver who asks (70008), as UrgentBean maps them. */
    public static class Tasks {
        public final JsonArray open = new JsonArray();
    }

    private Answer tasks(Call call) {
        Tasks tasks = call.server.store(Tasks.class);
        synchronized (tasks) {
            return Answer.ok(Json.obj("tasklist", tasks.open.deepCopy()));
        }
    }

    private Answer applyTask(Call call) {
        appliedTasks.put(call.driver().did, String.valueOf(call.str("tid")));
        return Answer.ok();
    }

    private Answer passengerLocation(Call call) {
        Order o = call.server.orders().byOid(call.str("oid"));
        if (o == null || o.driver != call.driver()) {
            return Answer.error(CODE_NOT_YOUR_ORDER, "");
        }
        return Answer.ok(Json.obj("lat", o.flat(), "lng", o.flng(), "isover", o.state == Order.TAKEN ? 0 : 1));
    }

    private Answer distance(Call call) {
        Order o = call.server.orders().byOid(call.str("oid"));
        return o == null ? Answer.error(CODE_NOT_YOUR_ORDER, "") : Answer.ok();
    }
}
