/*
 * Server trigger that is displayed to the user, with a title, content, media and a display window.
 * find parses the message's "triger" object straight into this class and wraps it in a
 * MessageRequest. start and stop expose the window as timeToken and deadline. link decides whether
 * a display gate admits this trigger by a bitwise match against event.
 */
package com.selnoren.taxi.driver.business.messages.trigers;

import android.text.TextUtils;

import com.selnoren.taxi.driver.business.messages.DisplayCondition;
import com.selnoren.taxi.driver.business.messages.DisplayGate;
import com.selnoren.taxi.driver.business.messages.EventTriger;
import com.selnoren.taxi.driver.business.messages.TimeTriger;
import com.selnoren.taxi.driver.business.messages.registry.MessageType;
import com.selnoren.taxi.driver.business.messages.registry.ResultFinder;
import com.selnoren.taxi.driver.business.messages.models.MessageRequest;
import com.selnoren.taxi.driver.networking.session.MessageHandlerFactory;
import com.selnoren.taxi.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

@MessageType(name = "VisableServerTriger")
public class VisableServerTriger extends ServerTriger implements EventTriger,
        TimeTriger, ResultFinder {

    private String title = null;
    /**
     * A bit mask tested against a DisplayGate's priority in link. The default -1 has every bit
     * set, so it matches any gate with a nonzero priority.
     */
    private int event = -1;

    private long deadline = 0;

    private long sver = 0;
    /**
     * 消息 ID
     */
    private int eventId = -1;

    private TrigerMedia media = null;

    private String content = null;
    private String data = null;

    private long duration = 5000;


    public VisableServerTriger() {
        this(null, null);
    }

    public VisableServerTriger(String id, String topic) {
        super(id, topic);
        // Default deadline lies far in the future
        deadline = System.currentTimeMillis() + 60000000000L;
    }

    @Override
    public Object find(String json, MessageHandlerFactory factory) throws JSONException {
        JSONObject object = new JSONObject(json);
        // Binds to VisableServerTriger itself whatever the runtime class is; OptionTriger supplies
        // its own find.
        VisableServerTriger tri = JsonUtils.fromJson( object.getString("triger"), VisableServerTriger.class);
        return new MessageRequest(tri);
    }

    @Override
    public String consoleLine() {
        StringBuilder builder = new StringBuilder();
        // Appends the window start and stop as tab-separated columns; OptionTriger appends title,
        // mode and content after these.
        builder.append(super.consoleLine())
                .append('\t').append(start())
                .append('\t').append(stop());
        return builder.toString();
    }

    public String getContent() {
        return content;
    }

    public String getData() {
        return data;
    }

    public long getDeadline() {
        return deadline;
    }

    public long getDuration() {
        return duration;
    }

    public int getEvent() {
        return event;
    }

    public int getEventId() {
        return eventId;
    }

    public TrigerMedia getMedia() {
        return media;
    }

    public long getSver() {
        return sver;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasData() {
        // TextUtils.isEmpty treats both null and an empty string as no data.
        return !TextUtils.isEmpty(data);
    }

    @Override
    public boolean link(DisplayCondition condition) {
        if (condition instanceof DisplayGate) {
            // Example: priority 6 and event 2 share bit 2, so the trigger links; event 1 would
            // not.
            return (((DisplayGate) condition).getPriority() & event) != 0;
        } else {
            // Conditions of any other type never link.
            return false;
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setMedia(TrigerMedia media) {
        this.media = media;
    }

    public void setSver(long sver) {
        this.sver = sver;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public long start() {
        // The inherited timeToken doubles as the start of the display window and as the
        // tie-breaker in compareTo.
        return timeToken;
    }

    @Override
    public long stop() {
        return deadline;
    }
}
