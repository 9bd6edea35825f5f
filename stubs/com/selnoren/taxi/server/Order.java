// Stand-in for the taxi server: a passenger's order, from placing through grab to the driver's evaluation.
package com.selnoren.taxi.server;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class Order {

    public static final int OPEN = 0;
    public static final int TAKEN = 1;
    public static final int CANCELLED = 2;
    public static final int DONE = 3;

    public final String oid;
    public final String pid;
    /** The passenger's fields as placed (name, mob, from, flat, flng, to, tlat, tlng, price, remarks, ...). */
    public final JsonObject fields;
    public final long stime;
    public volatile int state = OPEN;
    /** The driver who won the grab, else null. */
    public volatile Driver driver;
    public volatile int eval;
    public volatile String desc;
    /** What the passenger paid (0 before paying), and how (paytype). */
    public volatile double paid;
    public volatile int paytype;
    /** The passenger's evaluation of the trip: icon tag (0 none yet) and text. */
    public volatile int pevalicontag;
    public volatile String pevalres;
    /** dids of the drivers the order was pushed to. */
    public final Set<String> pushedTo = Collections.synchronizedSet(new LinkedHashSet<String>());
    /** Pickup negotiation (an order placed with "wtime" seconds): when its window closes (0 before the first grab). */
    public volatile long pickEnd;
    /** The drivers who grabbed the order within its negotiation window. */
    public final Set<Driver> candidates = Collections.synchronizedSet(new LinkedHashSet<Driver>());

    public Order(String oid, String pid, JsonObject fields) {
        this.oid = oid;
        this.pid = pid;
        this.fields = fields;
        this.stime = Json.num(fields, "stime", System.currentTimeMillis());
    }

    public double flat() {
        return Json.dbl(fields, "flat", 0);
    }

    public double flng() {
        return Json.dbl(fields, "flng", 0);
    }

    public int price() {
        return (int) Json.num(fields, "price", 0);
    }

    /** The order as OrderInfo maps it, with the distance from this driver's last location. */
    public JsonObject info(Driver to) {
        String from = Json.str(fields, "from");
        String dest = Json.str(fields, "to");
        JsonObject o = Json.obj(
                "oid", oid, "pid", pid, "orderType", Json.num(fields, "orderType", 0),
                "name", Json.str(fields, "name"), "mob", Json.str(fields, "mob"),
                "level", 0, "integrity", 0, "stime", stime,
                "from", from, "flat", flat(), "flng", flng(),
                "to", dest, "tlat", Json.dbl(fields, "tlat", 0), "tlng", Json.dbl(fields, "tlng", 0),
                "toarea", "", "price", price(), "carpool", Json.num(fields, "carpool", 0),
                "ecp", 0, "weight", 0, "remarks", Json.str(fields, "remarks"),
                "ntts1", dest == null ? from : from + " - " + dest,
                "promote", 0, "upt", System.currentTimeMillis(), "source", "standin", "sndurl", "",
                "distanceToDriver", to != null && to.hasLocation() ? distanceMeters(to.lat, to.lng, flat(), flng()) : 0,
                "coin", 0, "countrycode", to != null ? to.countrycode : "86",
                "plevel", 0, "ptype", 0, "ptaxicount", 0, "kdpoint", 0, "incount", 0,
                "type", state, "wtarea", 0, "odtype", 0, "cptype", 0);
        return o;
    }

    /** Great-circle distance in whole metres. */
    public static int distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }
}
