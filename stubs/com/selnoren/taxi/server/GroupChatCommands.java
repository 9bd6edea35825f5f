// Stand-in for the taxi server: the drivers' channels (fleet group chat). Commands 60000-60011 to /taxi/d/js.do
// (the host sends did, cid or channelNo; the group-chat plug-in sends did, cid or channel, kdid, lock, name, code),
// channel messages as forms to /taxi/d/form.do (cmd 60009: type 1 text "txt", 2 voice "file" + "duration",
// 3 picture "file", 4 location "txt" + lat/lng), and pushes to the channel's other members over the TCP long
// connection: 8007 (the new messages), 8008 (a member joined or left), 8014 (the driver was removed).
package com.selnoren.taxi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupChatCommands implements CommandArea {

    public static final int RANDOM_EMPTY = 60000;
    public static final int CREATE = 60001;
    public static final int RENAME = 60002;
    public static final int LOCK = 60003;
    public static final int JOIN = 60004;
    public static final int QUIT = 60005;
    public static final int SEARCH = 60006;
    public static final int KICK = 60007;
    public static final int POSITIONS = 60008;
    public static final int SEND = 60009;
    public static final int FORBIDDEN_WORDS = 60010;
    public static final int TOP_MESSAGES = 60011;
    public static final int MESSAGES_PUSH_CMD = 8007;
    public static final int MEMBERS_PUSH_CMD = 8008;
    public static final int REMOVED_PUSH_CMD = 8014;
    /** Code of a search for a channel number that nobody holds (the app shows "channel does not exist"). */
    public static final int CODE_NO_CHANNEL = 7107;

    @Override
    public void register(final TaxiServer server) {
        server.http(RANDOM_EMPTY, call -> Answer.ok(Json.obj("channel", channels(call).freeNumber())));
        server.http(CREATE, call -> create(call));
        server.http(RENAME, call -> { Channel c = mine(call); c.name = call.str("name"); return Answer.ok(c.json()); });
        server.http(LOCK, call -> { Channel c = mine(call); c.lockstate = (int) call.num("lock", 0); return Answer.ok(c.json()); });
        server.http(JOIN, call -> join(call));
        server.http(QUIT, call -> quit(call));
        server.http(SEARCH, call -> search(call));
        server.http(KICK, call -> kick(call));
        server.http(POSITIONS, call -> positions(call));
        server.http(SEND, call -> send(call));
        server.http(FORBIDDEN_WORDS, call -> Answer.ok(channels(call).forbiddenWords));
        server.http(TOP_MESSAGES, call -> Answer.ok(channels(call).topMessages));
    }

    /** One channel: a four-digit number, a name, an owner (role 1) and members. */
    public static class Channel {
        public final String cid;
        public final int channel;
        public volatile String name;
        public volatile int lockstate;
        public final long cretime = System.currentTimeMillis();
        public final List<Driver> members = new ArrayList<Driver>();
        public final List<JsonObject> messages = new ArrayList<JsonObject>();

        Channel(String cid, int channel, String name) {
            this.cid = cid;
            this.channel = channel;
            this.name = name;
        }

        public synchronized JsonObject json() {
            JsonArray list = new JsonArray();
            for (int i = 0; i < members.size(); i++) {
                Driver d = members.get(i);
                list.add(Json.obj("did", d.did, "dname", d.name, "joinstamp", cretime, "avatar", "", "work", d.work,
                        "role", i == 0 ? 1 : 0, "carno", d.lastcarno));
            }
            JsonObject o = Json.obj("channel", channel, "cid", cid, "name", name, "cretime", cretime, "memlimit", 50,
                    "lockstate", lockstate);
            o.add("memberlist", list);
            return o;
        }
    }

    /** The channels of the server, the words the chat filters and the pinned notices. */
    public static class Channels {
        private final Map<String, Channel> byCid = new LinkedHashMap<String, Channel>();
        private int nextCid = 1;
        private int nextNumber = 1000;
        public final JsonArray forbiddenWords = new JsonArray();
        public final JsonArray topMessages = new JsonArray();

        public synchronized Channel create(Driver owner, int number, String name) {
            Channel c = new Channel("C" + nextCid++, number, name);
            c.members.add(owner);
            owner.cid = c.cid;
            byCid.put(c.cid, c);
            return c;
        }

        public synchronized Channel byCid(String cid) {
            return cid == null ? null : byCid.get(cid);
        }

        public synchronized Channel byNumber(long number) {
            for (Channel c : byCid.values()) {
                if (c.channel == number) {
                    return c;
                }
            }
            return null;
        }

        synchronized int freeNumber() {
            while (byNumber(nextNumber) != null) {
                nextNumber++;
            }
            return nextNumber;
        }
    }

    private static Channels channels(Call call) {
        return call.server.store(Channels.class);
    }

    /** The calling driver: by session, else by the did the plug-in sends. */
    private static Driver caller(Call call) {
        Driver d = call.driverOrNull();
        if (d == null && call.str("did") != null) {
            d = call.server.drivers().byDid(call.str("did"));
        }
        if (d == null) {
            throw new Refused(TaxiServer.CODE_BAD_TOKEN, "token invalid");
        }
        return d;
    }

    private static Channel named(Call call) {
        Channels all = channels(call);
        Channel c = all.byCid(call.str("cid"));
        if (c == null && call.str("channelNo") != null && !call.str("channelNo").isEmpty()) {
            c = all.byNumber(Long.parseLong(call.str("channelNo")));
        }
        if (c == null && call.request.has("channel")) {
            c = all.byNumber(call.num("channel", -1));
        }
        return c;
    }

    /** The channel named in the call, which the caller must own. */
    private static Channel mine(Call call) {
        Driver d = caller(call);
        Channel c = named(call);
        if (c == null || c.members.isEmpty() || c.members.get(0) != d) {
            throw new Refused(1, "not the owner");
        }
        return c;
    }

    private Answer create(Call call) {
        Driver d = caller(call);
        int number = (int) call.num("channel", -1);
        if (number < 1000 || number > 9999 || channels(call).byNumber(number) != null) {
            throw new Refused(1, "channel taken");
        }
        return Answer.ok(channels(call).create(d, number, call.str("name")).json());
    }

    private Answer search(Call call) {
        caller(call);
        Channel c = named(call);
        if (c == null) {
            throw new Refused(CODE_NO_CHANNEL, "no channel");
        }
        JsonObject answer = c.json();
        int online = 0;
        synchronized (c) {
            for (Driver d : c.members) {
                online += d.link != null ? 1 : 0;
            }
        }
        answer.addProperty("onlineqty", online);
        return Answer.ok(answer);
    }

    private Answer join(Call call) {
        Driver d = caller(call);
        Channel c = named(call);
        if (c == null) {
            throw new Refused(CODE_NO_CHANNEL, "no channel");
        }
        synchronized (c) {
            if (!c.members.contains(d)) {
                c.members.add(d);
            }
        }
        d.cid = c.cid;
        pushMembers(call.server, c, d, "1");
        return Answer.ok(c.json());
    }

    private Answer quit(Call call) {
        Driver d = caller(call);
        Channel c = named(call);
        if (c == null) {
            throw new Refused(CODE_NO_CHANNEL, "no channel");
        }
        synchronized (c) {
            c.members.remove(d);
        }
        d.cid = "";
        pushMembers(call.server, c, d, "1");
        return Answer.ok(c.json());
    }

    private Answer kick(Call call) {
        Channel c = mine(call);
        Driver kicked = call.server.drivers().byDid(call.str("kdid"));
        if (kicked == null || !c.members.contains(kicked)) {
            throw new Refused(1, "no such member");
        }
        synchronized (c) {
            c.members.remove(kicked);
        }
        kicked.cid = "";
        call.server.push(kicked, Json.obj("cmd", REMOVED_PUSH_CMD, "code", 0, "idx", kicked.idx,
                "result", Json.obj("cid", c.cid).toString()));
        return Answer.ok(c.json());
    }

    /** Where the channel's members are: the last location each sent to the channel. */
    private Answer positions(Call call) {
        caller(call);
        Channel c = named(call);
        if (c == null) {
            throw new Refused(CODE_NO_CHANNEL, "no channel");
        }
        JsonArray list = new JsonArray();
        synchronized (c) {
            for (Driver d : c.members) {
                JsonObject last = null;
                for (JsonObject m : c.messages) {
                    if (d.did.equals(Json.str(m, "did")) && Json.num(m, "type", 0) == 4) {
                        last = m;
                    }
                }
                if (last != null) {
                    list.add(Json.obj("did", d.did, "dname", d.name, "lat", Json.dbl(last, "lat", 0),
                            "lng", Json.dbl(last, "lng", 0)));
                }
            }
        }
        return Answer.ok(list);
    }

    /** A message to the channel: kept, and pushed (8007) to every other member. */
    private Answer send(Call call) {
        Driver d = caller(call);
        Channel c = named(call);
        if (c == null || !c.members.contains(d)) {
            throw new Refused(1, "not a member");
        }
        int type = (int) call.num("type", 1);
        JsonObject message = Json.obj("cid", c.cid, "upt", System.currentTimeMillis(), "did", d.did, "snd", d.name,
                "img", "", "type", type, "duration", call.num("duration", 0), "txt", call.str("txt"),
                "lat", call.dbl("lat", 0), "lng", call.dbl("lng", 0));
        if (type == 2 || type == 3) {
            if (call.file == null) {
                throw new Refused(1, "no file");
            }
            message.addProperty("txt", call.file.path());
        }
        List<Driver> others;
        synchronized (c) {
            c.messages.add(message);
            others = new ArrayList<Driver>(c.members);
        }
        others.remove(d);
        JsonArray batch = new JsonArray();
        batch.add(message);
        for (Driver other : others) {
            call.server.push(other, Json.obj("cmd", MESSAGES_PUSH_CMD, "code", 0, "idx", other.idx,
                    "result", batch.toString()));
        }
        return Answer.ok(message);
    }

    private static void pushMembers(TaxiServer server, Channel c, Driver changed, String update) {
        List<Driver> others;
        synchronized (c) {
            others = new ArrayList<Driver>(c.members);
        }
        others.remove(changed);
        for (Driver other : others) {
            server.push(other, Json.obj("cmd", MEMBERS_PUSH_CMD, "code", 0, "idx", other.idx,
                    "result", Json.obj("cid", c.cid, "update", update).toString()));
        }
    }

    /** A message from a driver of the channel, as if sent from another phone (pushed to the others, 8007). */
    public static JsonObject say(TaxiServer server, Channel c, Driver from, String text) {
        JsonObject message = Json.obj("cid", c.cid, "upt", System.currentTimeMillis(), "did", from.did, "snd", from.name,
                "img", "", "type", 1, "txt", text);
        JsonArray batch = new JsonArray();
        batch.add(message);
        synchronized (c) {
            c.messages.add(message);
            for (Driver other : c.members) {
                if (other != from) {
                    server.push(other, Json.obj("cmd", MESSAGES_PUSH_CMD, "code", 0, "idx", other.idx,
                            "result", batch.toString()));
                }
            }
        }
        return message;
    }
}
