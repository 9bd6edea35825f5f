// Stand-in for the taxi server: the anti-cheat device report 50325 (ProtectorManager, MainActionHandler).
// The driver-status commands 40051, 40053 and 50326 are in SettingsCommands, 50324 in LoginCommands.
package com.selnoren.taxi.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceCommands implements CommandArea {

    /** Device report answered with an alert dialog (MainActionHandler's 10001). */
    public static final int CODE_ALERT = 10001;

    @Override
    public void register(TaxiServer server) {
        server.http(50325, call -> deviceReport(call));
    }

    /**
     * Keeps the report; a report whose system properties ("cl", the getprop lines) show an emulator
     * (ro.kernel.qemu set to 1) is answered with an alert.
     */
    private Answer deviceReport(Call call) {
        Driver d = call.driver();
        JsonObject report = call.request.deepCopy();
        report.addProperty("did", d.did);
        call.server.store(Reports.class).all.add(report);
        String props = call.str("cl");
        if (props != null) {
            for (String line : props.split(",")) {
                if (line.contains("ro.kernel.qemu") && line.contains("1")) {
                    return Answer.error(CODE_ALERT, "This app can't be used on an emulator", Json.obj("actioncode", 0));
                }
            }
        }
        return Answer.ok();
    }

    /** Every device report (50325) received, with the sender's did. */
    public static class Reports {
        public final List<JsonObject> all = Collections.synchronizedList(new ArrayList<JsonObject>());
    }
}
