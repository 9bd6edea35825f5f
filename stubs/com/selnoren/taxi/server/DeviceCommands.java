// Stand-in for the taxi server: device and driver status: device report 50325 (anti-cheat), bank card
// review state 40053, Alipay binding state 50326, and the list of banks 40051.
package com.selnoren.taxi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceCommands implements CommandArea {

    /** Device report answered with an alert dialog (MainActionHandler's 10001). */
    public static final int CODE_ALERT = 10001;
    /** Status asked about something the driver has not bound (no bank card, no Alipay account). */
    public static final int CODE_NOT_BOUND = 400;
    /** DriverUser.Pay pchannel of Alipay (AlipayBindPoller). */
    public static final int PCHANNEL_ALIPAY = 1;

    @Override
    public void register(TaxiServer server) {
        server.http(50325, call -> deviceReport(call));
        server.http(40053, call -> bankState(call));
        server.http(50326, call -> alipayState(call));
        server.http(40051, call -> bankList(call));
    }

    /**
     * Keeps the report; a report whose system properties show an emulator (ro.kernel.qemu set to 1)
     * is answered with an alert.
     */
    private Answer deviceReport(Call call) {
        Driver d = call.driver();
        Reports reports = call.server.store(Reports.class);
        JsonObject report = call.request.deepCopy();
        report.addProperty("did", d.did);
        reports.all.add(report);
        String props = call.str("cl");
        if (props != null) {
            for (String line : props.split(",")) {
                if (line.contains("ro.kernel.qemu") && line.contains("1")) {
                    return Answer.error(CODE_ALERT, "This app can't be used on an emulator",
                            Json.obj("actioncode", 0));
                }
            }
        }
        return Answer.ok();
    }

    /** The review state of the driver's bound bank card. */
    private Answer bankState(Call call) {
        Driver d = call.driver();
        JsonObject bank = d.bankinfo;
        if (bank == null) {
            return Answer.error(CODE_NOT_BOUND, "no bank card bound");
        }
        return Answer.ok(Json.obj("state", Json.num(bank, "state", 0)));
    }

    /** The binding state of the driver's Alipay account. */
    private Answer alipayState(Call call) {
        Driver d = call.driver();
        synchronized (d.pay) {
            for (JsonElement e : d.pay) {
                JsonObject pay = e.getAsJsonObject();
                if (Json.num(pay, "pchannel", -1) == PCHANNEL_ALIPAY) {
                    return Answer.ok(Json.obj("state", Json.num(pay, "state", 0)));
                }
            }
        }
        return Answer.error(CODE_NOT_BOUND, "no Alipay account bound");
    }

    /** The banks a card can be bound with. */
    private Answer bankList(Call call) {
        call.driver();
        JsonArray list = new JsonArray();
        for (JsonObject bank : call.server.store(Banks.class).banks) {
            list.add(bank.deepCopy());
        }
        return Answer.ok(Json.obj("banklist", list));
    }

    /** Every device report (50325) received, with the sender's did. */
    public static class Reports {
        public final List<JsonObject> all = Collections.synchronizedList(new ArrayList<JsonObject>());
    }

    /** Banks {bid, bname, subbank (branch asked: 1), depositplace (card city asked: 1)}. */
    public static class Banks {
        public final List<JsonObject> banks = Collections.synchronizedList(new ArrayList<JsonObject>());

        public Banks() {
            banks.add(Json.obj("bid", 1, "bname", "Industrial Bank", "subbank", 1, "depositplace", 1));
            banks.add(Json.obj("bid", 2, "bname", "Construction Bank", "subbank", 1, "depositplace", 0));
            banks.add(Json.obj("bid", 3, "bname", "Merchants Bank", "subbank", 0, "depositplace", 0));
        }
    }
}
