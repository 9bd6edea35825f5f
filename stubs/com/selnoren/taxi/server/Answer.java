// Stand-in for the taxi server: the answer of a command, sent as {"cmd":N,"code":C,"msg":"..","result":...}.
package com.selnoren.taxi.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class Answer {

    public final int code;
    public final String msg;
    public final JsonElement result;

    public Answer(int code, String msg, JsonElement result) {
        this.code = code;
        this.msg = msg == null ? "" : msg;
        this.result = result == null ? JsonNull.INSTANCE : result;
    }

    public static Answer ok(JsonElement result) {
        return new Answer(0, "", result);
    }

    public static Answer ok() {
        return new Answer(0, "", null);
    }

    public static Answer error(int code, String msg) {
        return new Answer(code, msg, null);
    }

    /** An error that still carries a result (e.g. grab 2009 with the winner's car number). */
    public static Answer error(int code, String msg, JsonElement result) {
        return new Answer(code, msg, result);
    }

    public JsonObject toJson(int cmd) {
        JsonObject o = new JsonObject();
        o.addProperty("cmd", cmd);
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (!result.isJsonNull()) {
            o.add("result", result);
        }
        return o;
    }
}
