/*
 * Reads an order's id, target user id and creation time from the current cursor row. The creation
 * time is the baseline for the first message's time header in the item binders.
 */
package com.selnoren.driverchat.g;

import android.database.Cursor;

/**
 * @class OrderInfo2
 * @package com.selnoren.driverchat.g
 */
public final class OrderInfo2 {
	
	private String orderId = null;
	
	private String targetUid = null;
	
	private long created = 0;
	
	public OrderInfo2(Cursor cursor) {
		orderId = cursor.getString(cursor.getColumnIndex("order_id"));
		targetUid = cursor.getString(cursor.getColumnIndex("target_uid"));
		created = cursor.getLong(cursor.getColumnIndex("created"));
	}

	public final long getCreated() {
		return created;
	}

	public final String getOrderId() {
		return orderId;
	}
	
	public final String getTargetUid() {
		return targetUid;
	}
}
