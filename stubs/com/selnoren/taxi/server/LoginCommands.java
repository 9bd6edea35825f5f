// Stand-in for the taxi server: login and session commands: password login 10004, token check 20005,
// version check 10008, direction areas 32003, device registration 50324, and the TCP login (cmd 4).
package com.selnoren.taxi.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoginCommands implements CommandArea {

    /** Login codes as LoginResponseCallback handles them. */
    public static final int CODE_NO_SUCH_USER = 1005;
    public static final int CODE_WRONG_PASSWORD = 1006;
    public static final int CODE_FROZEN = 1008;
    /** Version check: the app's build is the newest (SettingFragment's "latest version"; code 0 offers a new one). */
    public static final int CODE_UP_TO_DATE = 100;
    /** A request without the field the command needs. */
    public static final int CODE_BAD_REQUEST = 400;

    @Override
    public void register(final TaxiServer server) {
        server.http(10004, call -> login(call));
        server.http(20005, call -> checkToken(call));
        server.http(10008, call -> checkVersion(call));
        server.http(32003, call -> directions(call));
        server.http(50324, call -> registerDevice(call));
        server.tcp(4, (frame, link) -> tcpLogin(server, frame, link));
    }

    private Answer login(Call call) {
        Driver d = RegistrationCommands.byCurrentMob(call.server, call.str("mob"));
        if (d == null) {
            return Answer.error(CODE_NO_SUCH_USER, "no such user");
        }
        if (!d.pwd.equals(call.str("pwd"))) {
            return Answer.error(CODE_WRONG_PASSWORD, "wrong password");
        }
        if (d.status == Driver.STATUS_FROZEN) {
            return Answer.error(CODE_FROZEN, "");
        }
        if (call.server.store(RegistrationCommands.SecurityChecks.class).mobs.contains(d.mob)) {
            return RegistrationCommands.securityCheck(call, d);
        }
        call.server.drivers().newSession(d);
        return Answer.ok(d.userInfo());
    }

    private Answer checkToken(Call call) {
        Driver d = call.driver();
        if (d.status == Driver.STATUS_FROZEN) {
            return Answer.error(CODE_FROZEN, "");
        }
        return Answer.ok(d.userInfo());
    }

    private Answer checkVersion(Call call) {
        Release latest = call.server.store(Releases.class).latest;
        long bver = call.num("bver", 0);
        if (latest == null || bver >= latest.bver) {
            return Answer.error(CODE_UP_TO_DATE, "already the newest version");
        }
        return Answer.ok(Json.obj("ver", latest.ver, "url", latest.url, "desc", latest.desc, "forced", latest.forced ? 1 : 0));
    }

    private Answer directions(Call call) {
        Driver d = call.driver();
        String country = call.str("countryCode");
        List<JsonObject> areas = call.server.store(DirectionTables.class).byCountry.get(country != null ? country : d.countrycode);
        if (areas == null) {
            return Answer.ok();
        }
        return Answer.ok(Json.obj("areas", areas));
    }

    private Answer registerDevice(Call call) {
        String uuid = call.str("uuid");
        if (uuid == null || uuid.isEmpty()) {
            return Answer.error(CODE_BAD_REQUEST, "uuid missing");
        }
        call.server.store(Devices.class).byUuid.put(uuid, call.request);
        return Answer.ok();
    }

    /** {"cmd":4,"request":{"did":..,"idx":..,"tkn":..}}: code 0 binds the link to the driver, code 1 stops the app's channel. */
    private void tcpLogin(TaxiServer server, JsonObject frame, TcpLink link) {
        JsonObject request = frame.has("request") && frame.get("request").isJsonObject() ? frame.getAsJsonObject("request") : frame;
        Driver d = server.drivers().bySession(Json.str(request, "idx"), Json.str(request, "tkn"));
        if (d == null || d.status == Driver.STATUS_FROZEN) {
            link.send(Json.obj("cmd", 4, "code", 1));
            return;
        }
        link.login(d);
        link.send(Json.obj("cmd", 4, "code", 0, "idx", d.idx));
    }

    /** A build newer than the app's, offered by the version check. */
    public static class Release {
        public final int bver;
        public final String ver;
        public final String url;
        public final String desc;
        public final boolean forced;

        public Release(int bver, String ver, String url, String desc, boolean forced) {
            this.bver = bver;
            this.ver = ver;
            this.url = url;
            this.desc = desc;
            this.forced = forced;
        }
    }

    /** The newest build the server offers; none until set (server.store(Releases.class).latest = ...). */
    public static class Releases {
        public volatile Release latest;
    }

    /** Devices registered by 50324, by uuid. */
    public static class Devices {
        public final Map<String, JsonObject> byUuid = new ConcurrentHashMap<String, JsonObject>();
    }

    /** Direction areas by country code (bearing ranges, min included, max excluded). */
    public static class DirectionTables {
        public final Map<String, List<JsonObject>> byCountry = new ConcurrentHashMap<String, List<JsonObject>>();

        public DirectionTables() {
            List<JsonObject> areas = new ArrayList<JsonObject>();
            areas.add(Json.obj("min", 0, "max", 30, "text", "ahead"));
            areas.add(Json.obj("min", 330, "max", 360, "text", "ahead"));
            areas.add(Json.obj("min", 30, "max", 150, "text", "on the right"));
            areas.add(Json.obj("min", 150, "max", 210, "text", "behind"));
            areas.add(Json.obj("min", 210, "max", 330, "text", "on the left"));
            byCountry.put("86", areas);
        }
    }
}
