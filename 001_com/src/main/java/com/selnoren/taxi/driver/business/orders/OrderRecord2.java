/*
 * Holds one stored order record: a row id, the did, an order key, a type and two long time values.
 * Instances are built either fresh, with did taken from the current UserInfo held by App, or from
 * one row of a database Cursor.
 */
package com.selnoren.taxi.driver.business.orders;

import android.database.Cursor;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;

public class OrderRecord2 {
	private int id = 0;
	private String did = null;
	private int orderKey = 0;
	private int type = 0;
	private long stime = 0;
	private long createDate = 0;
	
	/**
	 * did falls back to an empty string when App has no UserInfo, so getDid never returns null for
	 * objects built here; id stays 0.
	 */
	public OrderRecord2() {
		UserInfo userInfo = App.getInstance2().getUserInfo();
		did = userInfo == null ? "" : userInfo.getDid();
	}
	
	public OrderRecord2(int orderKey, int type, long stime, long createDate) {
		this.orderKey = orderKey;
		this.type = type;
		this.stime = stime;
		this.createDate = createDate;
		UserInfo userInfo = App.getInstance2().getUserInfo();
		did = userInfo == null ? "" : userInfo.getDid();
	}
	
	/**
	 * Expects the cursor to sit on a row holding the columns _id, did, orderkey, stime, type and
	 * createdate; getColumnIndex returns -1 for a column that is absent.
	 */
	public OrderRecord2(Cursor cursor) {
		id = cursor.getInt(cursor.getColumnIndex("_id"));
		did = cursor.getString(cursor.getColumnIndex("did"));
		orderKey = cursor.getInt(cursor.getColumnIndex("orderkey"));
		stime = cursor.getLong(cursor.getColumnIndex("stime"));
		type = cursor.getInt(cursor.getColumnIndex("type"));
		createDate = cursor.getLong(cursor.getColumnIndex("createdate"));
	}
	
	public String getDid() {
		return did;
	}
	
	public int getOrderKey() {
		return orderKey;
	}
	
	public int getId() {
		return id;
	}
	
	public int getType() {
		return type;
	}
	
	public long getStime() {
		return stime;
	}
	
	public long getCreateDate() {
		return createDate;
	}
}
