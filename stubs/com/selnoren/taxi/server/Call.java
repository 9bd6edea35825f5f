// Stand-in for the taxi server: one HTTP call as a command sees it (cmd, path, query, request, uploaded file).
package com.selnoren.taxi.server;

import com.google.gson.JsonObject;

import java.util.Map;

public class Call {

    public final TaxiServer server;
    public final int cmd;
    /** e.g. /taxi/a/js.do, /taxi/d/js.do, /taxi/d/form.do, /taxi/web/d/award.htm */
    public final String path;
    public final Map<String, String> query;
    /** The "request" object of the envelope, or the form's text fields. */
    public final JsonObject request;
    /** The uploaded file of a form, else null. */
    public final Upload file;

    public Call(TaxiServer server, int cmd, String path, Map<String, String> query, JsonObject request, Upload file) {
        this.server = server;
        this.cmd = cmd;
        this.path = path;
        this.query = query;
        this.request = request == null ? new JsonObject() : request;
        this.file = file;
    }

    public String str(String key) {
        return Json.str(request, key);
    }

    public long num(String key, long def) {
        return Json.num(request, key, def);
    }

    public double dbl(String key, double def) {
        return Json.dbl(request, key, def);
    }

    /**
     * The driver whose session the query's idx and token name (the app appends "idx=..&token=.." to
     * every call that needs a token), else null.
     */
    public Driver driverOrNull() {
        return server.drivers().bySession(query.get("idx"), query.get("token"));
    }

    /** As driverOrNull, but a missing or stale token refuses the call with -3, the app's "account offline". */
    public Driver driver() {
        Driver d = driverOrNull();
        if (d == null) {
            throw new Refused(TaxiServer.CODE_BAD_TOKEN, "token invalid");
        }
        return d;
    }
}
