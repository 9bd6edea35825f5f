/*
 * Carries one typed message: a type fixed at construction, plus a mutable timestamp, status, text,
 * payload and a string-keyed map of extras.
 */
package com.selnoren.taxi;

import android.text.TextUtils;

import java.util.HashMap;

public class Envelope {


    private HashMap<String, Object> extras = new HashMap<String, Object>();

    // 该消息类型
    private int type;

    // 时间戳
    private long timestamp;

    private int status;

    private String message;

    private Object payload;

    public Envelope(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean hasExtra(String key) {
        return extras.containsKey(key);
    }

    /**
     * Empty keys and null values are dropped without notice, so hasExtra stays false for them. A
     * null can never be stored to clear an entry.
     */
    public void putExtra(String key, Object value) {
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }

        extras.put(key, value);
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    /**
     * Returns the live map, not a copy, so changes made through it skip putExtra's checks.
     */
    public HashMap<String, Object> getExtras() {
        return extras;
    }

    /**
     * Clears only extras and payload. Type, timestamp, status and message keep their values.
     */
    public void reset() {
        extras.clear();
        payload = null;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
