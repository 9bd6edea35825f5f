// Stand-in for the taxi server: work state and location: on work 40001, off work 40002, and the TCP
// location/work frame (cmd 8).
package com.selnoren.taxi.server;

import com.google.gson.JsonObject;

public class WorkCommands implements CommandArea {

    /** On work with a car number the driver doesn't have (OffworkFragment's "no such car number"). */
    public static final int CODE_NO_SUCH_CAR = 2015;
    /** Frozen account (the app's 2007). */
    public static final int CODE_FROZEN_ACCOUNT = 2007;

    @Override
    public void register(TaxiServer server) {
        server.http(40001, call -> onWork(call));
        server.http(40002, call -> offWork(call));
        server.tcp(8, (frame, link) -> location(frame, link));
    }

    private Answer onWork(Call call) {
        Driver d = call.driver();
        if (d.status == Driver.STATUS_FROZEN) {
            return Answer.error(CODE_FROZEN_ACCOUNT, "");
        }
        String carno = call.str("carno");
        if (carno == null || !d.carnos.contains(carno)) {
            return Answer.error(CODE_NO_SUCH_CAR, "no such car number");
        }
        d.lastcarno = carno;
        d.work = Driver.WORK_ON;
        return Answer.ok(Json.obj("status", 0));
    }

    private Answer offWork(Call call) {
        Driver d = call.driver();
        d.work = Driver.WORK_OFF;
        return Answer.ok(Json.obj("status", 0));
    }

    /**
     * {"cmd":8,"i":idx,"work":1|2,"la":..,"ln":..,...}: keeps the driver's work state (1 on, 2 off: no orders are
     * pushed to a driver off work) and last real fix (not the -888888 "no fix" or -1E8 "invalid" markers) and answers code 0; a link not logged in gets code 1,
     * on which the app sends its login again.
     */
    private void location(JsonObject frame, TcpLink link) {
        Driver d = link.driver();
        if (d == null) {
            link.send(Json.obj("cmd", 8, "code", 1));
            return;
        }
        long work = Json.num(frame, "work", 0);
        if (work == Driver.WORK_ON || work == Driver.WORK_OFF) {
            d.work = (int) work;
        }
        double la = Json.dbl(frame, "la", Double.NaN);
        double ln = Json.dbl(frame, "ln", Double.NaN);
        if (Math.abs(la) <= 90 && Math.abs(ln) <= 180) {
            d.lat = la;
            d.lng = ln;
        }
        link.send(Json.obj("cmd", 8, "code", 0));
    }
}
