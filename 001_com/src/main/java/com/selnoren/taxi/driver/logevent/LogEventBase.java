/*
 * Builds a query string for a log event. The constructor copies category, code and flag from
 * EventConfigs into type, action and priority. toQueryString then lets fillParams write these
 * values and time into a map and joins that map.
 */
package com.selnoren.taxi.driver.logevent;

import com.selnoren.taxi.driver.logdriver.events.EventConfigs;

import java.util.HashMap;
import java.util.Map;

public class LogEventBase implements LogEvent {
    private long time;
    private int type;
    private int action;
    private int priority;
    /**
     * The map persists between calls and fillParams overwrites the same keys, so repeated calls
     * give the same pairs, though HashMap iteration order is not fixed.
     */
    private HashMap<String, Object> params = new HashMap<String, Object>();

    @Override
    public int getPriority() {
        return priority;
    }

    public LogEventBase(){}

    public LogEventBase(EventConfigs eventConfigs, long time) {
        this.type = eventConfigs.getCategory();
        this.action = eventConfigs.getCode();
        this.priority = eventConfigs.getFlag();
        this.time = time;
    }

    protected void fillParams(HashMap<String, Object> params) {
        params.put("tm", time);
        params.put("tp", type);
        params.put("at", action);
        params.put("pr", priority);
    }

    // Joins the parameters as key=value pairs separated by '&'.
    @Override
    public String toQueryString() {
        fillParams(params);
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.append(entry.getKey() + "=" + entry.getValue());
            builder.append("&");
        }
        // Drops the trailing '&'; fillParams always adds four keys, so the builder is never empty
        // here.
        return builder.substring(0, builder.length() - 1);
    }

}
