// Stand-in for the taxi server: messages and notices: important notices (10101), notices pushed to a driver
// over the TCP long connection and the app's acknowledgements of them (TCP cmd 9, {"ac":<push cmd>,
// "ext":{"sid","sver"}}), and the message detail page under /taxi/web/d/msg/.
package com.selnoren.taxi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageCommands implements CommandArea {

    /** The TCP command of a pushed notice (the app's NoticeHandler parses its result as a NoticeMessage). */
    public static final int NOTICE_PUSH_CMD = 8301;

    /** The TCP command of the app's acknowledgement of a pushed notice (MessageAckDataPacket). */
    public static final int ACK_CMD = 9;

    @Override
    public void register(final TaxiServer server) {
        server.http(10101, call -> importantNotices(call));
        server.tcp(ACK_CMD, (frame, link) -> acknowledge(server, frame));
        server.page("d/msg/detail.htm", call -> DETAIL_PAGE);
    }

    /** The important notices of the server, newest last; nid grows by one for each. */
    public static class Notices {
        private final List<JsonObject> list = new ArrayList<JsonObject>();
        private int nextNid = 1;
        /** sids of pushed notices the app has acknowledged. */
        public final List<String> acked = Collections.synchronizedList(new ArrayList<String>());

        public synchronized JsonObject add(String title, String summary, String url) {
            JsonObject notice = Json.obj("nid", nextNid++, "title", title, "summary", summary, "url", url,
                    "ctime", System.currentTimeMillis(), "type", 0);
            list.add(notice);
            return notice;
        }

        /** The notices newer than nid, newest first, at most count of them. */
        synchronized List<JsonObject> after(long nid, long count) {
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (int i = list.size() - 1; i >= 0 && found.size() < count; i--) {
                if (Json.num(list.get(i), "nid", 0) > nid) {
                    found.add(list.get(i));
                }
            }
            return found;
        }
    }

    private Answer importantNotices(Call call) {
        call.driver();
        long count = call.num("count", 20);
        JsonArray notices = new JsonArray();
        for (JsonObject notice : call.server.store(Notices.class).after(call.num("nid", 0), count > 0 ? count : 20)) {
            notices.add(notice);
        }
        JsonObject result = new JsonObject();
        result.add("sysInfo", notices);
        return Answer.ok(result);
    }

    private void acknowledge(TaxiServer server, JsonObject frame) {
        JsonObject ext = frame.has("ext") && frame.get("ext").isJsonObject() ? frame.getAsJsonObject("ext") : null;
        String sid = ext != null ? Json.str(ext, "sid") : null;
        if (sid != null) {
            server.store(Notices.class).acked.add(sid);
        }
    }

    /**
     * Pushes a notice to the driver over TCP: {"cmd":NOTICE_PUSH_CMD,"code":0,"result":"<notice JSON>"}.
     * False when the driver is not logged in on TCP.
     */
    public static boolean pushNotice(TaxiServer server, Driver driver, JsonObject notice) {
        return server.push(driver, Json.obj("cmd", NOTICE_PUSH_CMD, "code", 0, "idx", driver.idx, "result", notice.toString()));
    }

    /** The message detail page: shows the data the app hands it through webBinder (com.driver.page.fetchData). */
    static final String DETAIL_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Message</title><script>"
            + "var JWebBinder={seq:0,callbacks:{},call:function(m,p,cb){var id=String(++this.seq);this.callbacks[id]=cb;"
            + "webBinder.invoke(m,JSON.stringify(p||{}),id);},onResponse:function(id,m,json){var cb=this.callbacks[id];"
            + "delete this.callbacks[id];if(cb){cb(JSON.parse(json));}}};"
            + "window.onload=function(){JWebBinder.call('com.driver.page.fetchData',{},function(r){var d=r.result||{};"
            + "document.getElementById('title').innerText=d.title||'';"
            + "document.getElementById('content').innerText=d.content||d.summary||'';});};"
            + "</script></head><body><h3 id=\"title\"></h3><div id=\"content\"></div>"
            + "<button onclick=\"JWebBinder.call('com.driver.page.close',{})\">OK</button></body></html>";
}
