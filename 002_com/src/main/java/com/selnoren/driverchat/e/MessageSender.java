/*
 * Writes outgoing chat rows and read-state updates through the content resolver against
 * ChatContract's URI. sendText and sendVoice build a row for the current account and order, fill
 * every missing column via withDefaults and insert it. markRead updates one row by id. Because the
 * adapter's cursor auto-requeries, these writes reach the chat list without further calls.
 */
package com.selnoren.driverchat.e;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.selnoren.driverchat.d.ChatContract;
import com.selnoren.driverchat.d.ChatMessage2;
import com.selnoren.driverchat.g.OrderInfo2;
import com.synetec.configer.Account;

/**
 * @class MessageSender
 * @package com.selnoren.driverchat.e
 */
public final class MessageSender {
	
	private Context context = null;
	private OrderInfo2 orderInfo = null;
	private Account account = null;
	
	public MessageSender(Context context, Account account, OrderInfo2 orderInfo) {
		this.context = context;
		this.account = account;
		this.orderInfo = orderInfo;
	}
	
	/**
	 * Works on a copy, so the caller's values are untouched. Only absent keys are filled, e.g. a
	 * row without created gets the current time in milliseconds.
	 */
	private static ContentValues withDefaults(ContentValues values) {
		ContentValues nv = new ContentValues(values);
		
		Long now = Long.valueOf(System.currentTimeMillis());
		
		if(!nv.containsKey("user_id")) nv.put("user_id", "");
		if(!nv.containsKey("order_id")) nv.put("order_id", "");
		if(!nv.containsKey("source")) nv.put("source", 0);
		if(!nv.containsKey("type")) nv.put("type", 0);
		if(!nv.containsKey("content")) nv.put("content", "");
		if(!nv.containsKey("orig_image")) nv.put("orig_image", "");
		if(!nv.containsKey("voice_len")) nv.put("voice_len", 0);
		if(!nv.containsKey("lat")) nv.put("lat", 0);
		if(!nv.containsKey("lng")) nv.put("lng", 0);
		if(!nv.containsKey("mark_read")) nv.put("mark_read", 0);
		if(!nv.containsKey("status")) nv.put("status", 0);
		if(!nv.containsKey("created")) nv.put("created", now);
		return nv;
	}
	
	public final int updateRow(Uri uri, ContentValues values) {
		return context.getContentResolver().update(uri, values, null, null);
	}
	
	/**
	 * Text rows use type 1. Source 4 makes isSelf false, and status 1 makes the binder pulse the
	 * text.
	 */
	public final Uri sendText(String content) {
		ContentValues value = new ContentValues();
		value.put("type", 1);
		value.put("content", content);
		value.put("user_id", account.getId());
		value.put("order_id", orderInfo.getOrderId());
		value.put("source", 4);
		value.put("status", 1);
		value.put("mark_read", 1);
		return context.getContentResolver().insert(ChatContract.CONTENT_URI, withDefaults(value));
	}
	
	/**
	 * Voice rows use type 2, with the file name as content and the length in voice_len.
	 */
	public final Uri sendVoice(String fileName, double length) {
		ContentValues value = new ContentValues();
		value.put("type", 2);
		value.put("content", fileName);
		value.put("voice_len", length);
		value.put("user_id", account.getId());
		value.put("order_id", orderInfo.getOrderId());
		value.put("source", 4);
		value.put("status", 1);
		value.put("mark_read", 1);
		return context.getContentResolver().insert(ChatContract.CONTENT_URI, withDefaults(value));
	}
	
	public final boolean markRead(ChatMessage2 cm, boolean played) {
		ContentValues values = new ContentValues();
		// A value of 2 records that the voice was played and 1 only that it was read. Returns true
		// when at least one row was updated.
		values.put("mark_read", played? 2: 1);
		Uri uri = ContentUris.withAppendedId(ChatContract.CONTENT_URI, cm.getId());
		return updateRow(uri, values) > 0;
	}
}
