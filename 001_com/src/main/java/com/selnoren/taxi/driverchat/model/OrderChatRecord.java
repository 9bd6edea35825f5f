/*
 * Holds one chat session's order id, target user id and creation time, read once from a database
 * row.
 */
package com.selnoren.taxi.driverchat.model;

import android.database.Cursor;

public class OrderChatRecord {

    private String orderId = null;
    private String targetUid = null;
    private long created = 0;

    /**
     * The cursor must already sit on the wanted row; values are read by column name.
     */
    public OrderChatRecord(Cursor cursor) {
        this.orderId = cursor.getString(cursor.getColumnIndex("order_id"));
        this.targetUid = cursor.getString(cursor.getColumnIndex("target_uid"));
        this.created = cursor.getLong(cursor.getColumnIndex("created"));
    }

    public long getCreated() {
        return created;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTargetUid() {
        return targetUid;
    }
}
