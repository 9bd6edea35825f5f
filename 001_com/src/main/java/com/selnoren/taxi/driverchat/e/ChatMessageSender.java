/*
 * Writes chat rows through the ContentResolver at ChatContract.contentUri. sendText and sendVoice
 * build a row for the current user and order, and withDefaults fills every column the caller left
 * out before the insert. markRead updates the mark_read column of a single row by its id;
 * MediaPlayerController uses it to show the playback state.
 */
package com.selnoren.taxi.driverchat.e;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driverchat.d.ChatContract;
import com.selnoren.taxi.driverchat.d.ChatMessage2;
import com.selnoren.taxi.driverchat.model.OrderChatRecord;

public class ChatMessageSender {

	private Context context = null;
	private OrderChatRecord orderInfo = null;
	private UserInfo userInfo = null;
	
	public ChatMessageSender(Context context, UserInfo userInfo, OrderChatRecord orderInfo) {
		this.context = context;
		this.userInfo = userInfo;
		this.orderInfo = orderInfo;
	}
	
	/**
	 * Works on a copy, so the caller's ContentValues is never changed. Keys the caller set win;
	 * only missing keys get a default. For example, sendText's mark_read 1 is kept and lat gets 0.
	 * A null argument gives a row made entirely of defaults, with created set to the current time
	 * in milliseconds.
	 */
	private ContentValues withDefaults(ContentValues values) {
		
		ContentValues copyValues = null;
		
		if (values != null) {
			copyValues = new ContentValues(values);
		}
		else {
			copyValues = new ContentValues();
		}
		
		Long now = System.currentTimeMillis();
		
		if (!copyValues.containsKey("user_id")) {
			copyValues.put("user_id", "");
		}
		
		if (!copyValues.containsKey("order_id")) {
			copyValues.put("order_id", "");
		}
		
		if (!copyValues.containsKey("source")) {
			copyValues.put("source", 0);
		}
		
		if (!copyValues.containsKey("type")) {
			copyValues.put("type", 0);
		}
		
		if (!copyValues.containsKey("content")) {
			copyValues.put("content", "");
		}
		
		if (!copyValues.containsKey("orig_image")) {
			copyValues.put("orig_image", "");
		}
		
		if (!copyValues.containsKey("voice_len")) {
			copyValues.put("voice_len", 0);
		}
		
		if (!copyValues.containsKey("lat")) {
			copyValues.put("lat", 0);
		}
		
		if (!copyValues.containsKey("lng")) {
			copyValues.put("lng", 0);
		}
		
		if (!copyValues.containsKey("mark_read")) {
			copyValues.put("mark_read", 0);
		}
		
		if (!copyValues.containsKey("status")) {
			copyValues.put("status", 0);
		}
		
		if (!copyValues.containsKey("created")) {
			copyValues.put("created", now);
		}
		
		return copyValues;
	}

	public int updateMessage(Uri uri, ContentValues values) {
		
		ContentResolver content = context.getContentResolver();
		
		// The selection is null, so the row is chosen by the URI alone; returns the number of rows
		// updated.
		return content.update(uri, values, null, null);
	}
	
	/**
	 * Inserts an outgoing text with type 1, status 1 and mark_read 1, so it never counts as
	 * unread; returns the URI of the new row.
	 */
	public Uri sendText(String text) {
		
		ContentValues values = new ContentValues();

		values.put("type", 1);
		values.put("content", text);
		values.put("user_id", userInfo.getDid());
		values.put("order_id", orderInfo.getOrderId());
		values.put("source", 4);
		values.put("status", 1);
		values.put("mark_read", 1);
		
		ContentResolver content = context.getContentResolver();
		
		values = withDefaults(values);
		
		Uri inserted = content.insert(ChatContract.contentUri, values);

		return inserted;
	}

	public Uri sendVoice(String filePath, double voiceLength) {
		ContentValues values = new ContentValues();

		values.put("type", 2);
		values.put("content", filePath);
		// Stored as a double, while ChatMessage2 reads voice_len back with getInt.
		values.put("voice_len", voiceLength);
		values.put("user_id", userInfo.getDid());
		values.put("order_id", orderInfo.getOrderId());
		values.put("source", 4);
		values.put("status", 1);
		values.put("mark_read", 1);
		
		ContentResolver content = context.getContentResolver();
		
		values = withDefaults(values);

		Uri inserted = content.insert(ChatContract.contentUri, values);

		return inserted;
	}

	public boolean markRead(ChatMessage2 message, boolean playing) {
		
		ContentValues values = new ContentValues();
		// A playing message is stored as 2, and a stopped or finished one as 1; no path here sets
		// it back to 0.
		values.put("mark_read", (playing ? 2 : 1));
		
		Uri uri = ContentUris.withAppendedId(ChatContract.contentUri, message.getMessageId());
		
		int result = updateMessage(uri, values);
		
		// True when the row with this id was updated; false when no row had that id.
		return result > 0;
	}
}
