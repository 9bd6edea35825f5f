// Stand-in for the taxi server: the order chat between a driver and the order's passenger. The driver's
// text and voice messages come as forms to /taxi/d/form.do without a cmd (fields did, oid, pid, type "1" with
// txt or "2" with the uploaded file and its length, qtype); the server keeps them per order. What the passenger
// writes back reaches the driver over the TCP long connection as push 8005; the server closing an order's chat
// is push 9146. A form with a qtype and no oid is the driver's message to customer service (OnlineServiceActivity),
// kept with its question type.
package com.selnoren.taxi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ChatCommands implements CommandArea {

    /** A form to /taxi/d/form.do that names no cmd. */
    public static final int CHAT_FORM_CMD = 0;
    /** Push of a chat message to the driver (the app's ImpsChatService parses its result as a ChatMessage). */
    public static final int CHAT_PUSH_CMD = 8005;
    /** Push telling the driver that an order's chat is closed (a TalkDisableResult). */
    public static final int TALK_DISABLED_PUSH_CMD = 9146;
    /** msgtype bit of a message meant for the driver. */
    public static final int MSGTYPE_TO_DRIVER = 1 << 1;

    @Override
    public void register(final TaxiServer server) {
        server.http(CHAT_FORM_CMD, call -> driverSays(call));
    }

    /** Every message of every order chat, oldest first. */
    public static class Chats {
        private final List<JsonObject> messages = new ArrayList<JsonObject>();

        synchronized void add(JsonObject message) {
            messages.add(message);
        }

        /** The driver's messages to customer service, oldest first. */
        public synchronized List<JsonObject> toService(String did) {
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject m : messages) {
                if (m.has("qtype") && did.equals(Json.str(m, "did"))) {
                    found.add(m);
                }
            }
            return found;
        }

        /** The messages of one order, oldest first. */
        public synchronized List<JsonObject> of(String oid) {
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject m : messages) {
                if (oid.equals(Json.str(m, "oid"))) {
                    found.add(m);
                }
            }
            return found;
        }
    }

    private Answer driverSays(Call call) {
        Driver d = call.driver();
        String oid = call.str("oid");
        String qtype = call.str("qtype");
        boolean toService = (oid == null || oid.isEmpty()) && qtype != null && !qtype.isEmpty();
        if (!toService && (oid == null || oid.isEmpty())) {
            throw new Refused(1, "no order");
        }
        int type = (int) call.num("type", 1);
        JsonObject message = Json.obj("did", d.did, "oid", toService ? null : oid, "pid", call.str("pid"), "type", type,
                "snd", d.did, "upt", System.currentTimeMillis());
        if (toService) {
            message.addProperty("qtype", qtype);
        }
        if (type != 1) {
            if (call.file == null) {
                throw new Refused(1, "no file");
            }
            message.addProperty("fileId", call.file.fileId);
            message.addProperty("length", call.num("length", 0));
        } else {
            String txt = call.str("txt");
            if (txt == null || txt.isEmpty()) {
                throw new Refused(1, "empty message");
            }
            message.addProperty("txt", txt);
        }
        call.server.store(Chats.class).add(message);
        return Answer.ok();
    }

    /** The passenger pid of order oid writes text to the driver; false when the driver has no long connection. */
    public static boolean passengerSays(TaxiServer server, Driver driver, String oid, String pid, String text) {
        JsonObject message = Json.obj("did", driver.did, "oid", oid, "pid", pid, "snd", pid, "type", 1,
                "msgtype", MSGTYPE_TO_DRIVER, "txt", text, "upt", System.currentTimeMillis());
        server.store(Chats.class).add(message);
        return server.push(driver, Json.obj("cmd", CHAT_PUSH_CMD, "code", 0, "idx", driver.idx,
                "result", message.toString()));
    }

    /** Closes the chat of order oid for the driver, with the text the app shows in the thread. */
    public static boolean closeChat(TaxiServer server, Driver driver, String oid, String text) {
        JsonObject closed = Json.obj("oid", oid, "msg", text, "action", new JsonArray());
        return server.push(driver, Json.obj("cmd", TALK_DISABLED_PUSH_CMD, "code", 0, "idx", driver.idx,
                "result", closed.toString()));
    }
}
