// Stand-in for the taxi server: the configs the server hands out: the city config 70011 (the switches and
// figures ServerConfigManager reads: heartbeat intervals, the chat and channel plug-in switches, the Bluetooth
// button box, ...) for the driver's city, and the work config 40031 (AppConfig) asked for on going to work.
package com.selnoren.taxi.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigCommands implements CommandArea {

    @Override
    public void register(TaxiServer server) {
        server.http(70011, call -> cityConfig(call));
        server.http(40031, call -> workConfig(call));
    }

    /** 70011: the values the server holds for the driver's city; a key it doesn't hold takes the app's default. */
    private Answer cityConfig(Call call) {
        Driver d = call.driver();
        JsonObject config = call.server.store(CityConfigs.class).of(d.city);
        synchronized (config) {
            return Answer.ok(config.deepCopy());
        }
    }

    /** 40031: the work config: volume kept up (maxsd) or allowed down (minsd), and the foreground checks. */
    private Answer workConfig(Call call) {
        call.driver();
        WorkConfig c = call.server.store(WorkConfig.class);
        return Answer.ok(Json.obj("maxsd", c.maxsd, "minsd", c.minsd, "interval", c.interval, "tapps", c.tapps,
                "fgmode", c.fgmode, "fgstay", c.fgstay, "fgitl", c.fgitl));
    }

    /** City config values by city id ("" for drivers without a city), e.g. of(city).addProperty("CHAT_PLUGIN_ENABLE", "0"). */
    public static class CityConfigs {
        private final Map<String, JsonObject> byCity = new ConcurrentHashMap<String, JsonObject>();

        public JsonObject of(String city) {
            return byCity.computeIfAbsent(city, k -> new JsonObject());
        }
    }

    /** The work config every driver gets (0/1 switches, intervals in ms, tapps as the app's shifted text). */
    public static class WorkConfig {
        public volatile int maxsd = 1;
        public volatile int minsd = 0;
        public volatile int interval = 500;
        public volatile String tapps = "";
        public volatile int fgmode = 2;
        public volatile int fgstay = 0;
        public volatile int fgitl = 1000;
    }
}
