/*
 * Base server-sent trigger that carries identity, state, priority fields and a feature bit set,
 * and implements Trigger with no-op prepare and execute. compareTo orders triggers so that a
 * sorted collection puts the most urgent first. getRender creates one Render per instance on first
 * use and caches it. setState and state(int) write the same field, and getId/id() and
 * getTopic/topic() read the same values.
 */
package com.selnoren.taxi.driver.business.messages.trigers;

import android.content.Context;

import com.selnoren.taxi.driver.business.messages.Trigger;
import com.selnoren.taxi.driver.business.messages.webpage.Render;
import com.selnoren.taxi.driver.manager.message.MessageManager;

public class ServerTriger implements Trigger, Comparable<ServerTriger> {

    private String id = null;
    private String topic = null;
    private int state = 0;
    private int level = 0;
    private int features = 0;
    private int catlog = 0;
    /**
     * Protected so subclasses can read it; VisableServerTriger reports it as its start time.
     */
    protected long timeToken = 0;
    private int mode = 0;

    public ServerTriger() {
    }

    public ServerTriger(String id, String topic) {
        super();
        this.id = id;
        this.topic = topic;
    }

    @Override
    public int channel() {
        return 0;
    }

    // Higher catlog first, then higher level, then earlier timeToken
    @Override
    public int compareTo(ServerTriger another) {
        // A null argument or the same instance compares as equal.
        if (null == another || another == this) {
            return 0;
        }
        // Example: catlog 2 against catlog 1 returns -1, so the catlog 2 trigger sorts first. With
        // equal catlog and level, timeToken 100 sorts before 200.
        if (this.catlog < another.catlog) {
            return 1;
        } else if (this.catlog > another.catlog) {
            return -1;
        } else {
            if (this.level < another.level) {
                return 1;
            } else if (this.level > another.level) {
                return -1;
            } else {
                if (this.timeToken < another.timeToken) {
                    return -1;
                } else if (this.timeToken > another.timeToken) {
                    return 1;
                } else
                    return 0;
            }
        }
    }

    @Override
    public String consoleLine() {
        StringBuilder builder = new StringBuilder();
        builder.append(id()).append('\t').append(topic()).append('\t').append(state());
        return builder.toString();
    }

    @Override
    public void execute() {

    }

    @Override
    public int features() {
        return features;
    }

    @Override
    public void features(int flag) {
        // Adds bits and never clears them; features(4) after features(1) leaves 5.
        features |= flag;

    }

    public int getCatlog() {
        return catlog;
    }

    public String getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public int getMode() {
        return mode;
    }

    protected Render render = null;

    public Render getRender(Context context) {
        // The first context passed is the one used; later calls return the cached Render whatever
        // context they pass.
        if (render == null) {
            render = Render.RenderFactory.create(context, this);
        }
        return render;
    }

    public int getState() {
        return state;
    }

    public long getTimeToken() {
        return timeToken;
    }

    public String getTopic() {
        return topic;
    }

    @Override
    public boolean hasSuchFeature(int feature) {
        // True when any bit of feature is set; with features 1, hasSuchFeature(5) is true because
        // 1 & 5 is 1.
        return (this.features & feature) > 0;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public void prepare() {

    }

    public void setCatlog(int catlog) {
        this.catlog = catlog;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void state(int state) {
        this.state = state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTimeToken(long timeToken) {
        this.timeToken = timeToken;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    @Override
    public int state() {
        return state;
    }

    @Override
    public String tag() {
        // Every server trigger is tagged with the message manager's service name.
        return MessageManager.SERVICE_NAME;
    }

    @Override
    public String topic() {
        return topic;
    }

}
