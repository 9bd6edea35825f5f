/*
 * Records chat_sms rows for one order on behalf of the current session user; when built from a
 * Uri, the order is looked up in a records table. Text and image rows are stored already marked as
 * sent and read, with source PASSENGERS. The *AndMarkUpdated variants then stamp the matching
 * record's updated column with the current time through RecordsDao, so orderId must be set for
 * that update to match a record.
 */
package com.selnoren.taxi.driver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.selnoren.taxi.driver.App;

public class OrderChatSender {

	private String orderId;
	
	private String targetUid;
	
	private Context context;
	
	/**
	 * orderId and targetUid stay null here, so rows written from this instance store a null order
	 * id, which withDefaultValues keeps.
	 */
	public OrderChatSender() {
		context = App.getInstance().getApplicationContext();
	}
	
	public OrderChatSender(Uri recordsUri) {
		// No uri (page 18): the first type-0 record, the one AssistActivity.openService hands on.
		Cursor cursor = App.getInstance().getContentResolver().query(
				recordsUri != null ? recordsUri : RecordsTable.CONTENT_URI, 
				new String[]{"order_id", "target_uid"}, 
				recordsUri != null ? null : "type=0", 
				null, 
				null);
		
		// Only the first row is read; if the cursor is null or empty, orderId and targetUid stay
		// null.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				orderId = cursor.getString(cursor.getColumnIndex("order_id"));
				targetUid = cursor.getString(cursor.getColumnIndex("target_uid"));
			}
			cursor.close();
		}
		
		context = App.getInstance().getApplicationContext();
	}

	/**
	 * Status SENT and mark_read READED are set here, so withDefaultValues fills only orig_image,
	 * voice_len, lat, lng and created.
	 */
	private ContentValues buildTextValues(String content) {
    	ContentValues cv = new ContentValues();
    	cv.put(ChatSmsContract.CHATSMS_TYPE, ChatSmsContract.CHATSMS_TYPE_TEXT);
		cv.put(ChatSmsContract.CHATSMS_CONTENT, content);
		cv.put(ChatSmsContract.CHATSMS_USER_ID, App.getInstance().getSession().getUserId());
		cv.put(ChatSmsContract.CHATSMS_ORDER_ID, orderId);
		cv.put(ChatSmsContract.CHATSMS_SOURCE, ChatSmsContract.CHATSMS_SOURCE_PASSENGERS);
		cv.put(ChatSmsContract.CHATSMS_STATUS , ChatSmsContract.CHATSMS_STATUS_SENT);
		cv.put(ChatSmsContract.CHATSMS_MARK_READ , ChatSmsContract.CHATSMS_MARK_READED);
		return cv;
	}
	
	/**
	 * Sets the same fields as buildTextValues plus orig_image, so only voice_len, lat, lng and
	 * created get defaults.
	 */
	private ContentValues buildImageValues(String imagePath, String content) {
		ContentValues cv = new ContentValues();
		cv.put(ChatSmsContract.CHATSMS_TYPE, ChatSmsContract.CHATSMS_TYPE_IMAGE);
		cv.put(ChatSmsContract.CHATSMS_ORIG_IMAGE, imagePath);
		cv.put(ChatSmsContract.CHATSMS_CONTENT, content);
		cv.put(ChatSmsContract.CHATSMS_USER_ID, App.getInstance().getSession().getUserId());
		cv.put(ChatSmsContract.CHATSMS_ORDER_ID, orderId);
		cv.put(ChatSmsContract.CHATSMS_SOURCE, ChatSmsContract.CHATSMS_SOURCE_PASSENGERS);
		cv.put(ChatSmsContract.CHATSMS_STATUS , ChatSmsContract.CHATSMS_STATUS_SENT);
		cv.put(ChatSmsContract.CHATSMS_MARK_READ , ChatSmsContract.CHATSMS_MARK_READED);
		return cv;
	}
	
	private void markOrderUpdated(String orderId) {
		ContentValues cv = new ContentValues();
		cv.put("updated", System.currentTimeMillis());
		// The filter is on the session user and order id, so every record matching both gets the
		// same updated time.
		String where = "user_id=? and order_id=?";
		String[] whereArgs = new String[]{App.getInstance().getSession().getUserId() , orderId};
		RecordsDao.updateRecords(
				App.getInstance(), 
				cv, 
				where, 
				whereArgs);
	}
	
	public Uri sendText(String text) {
		ContentValues contentValues = buildTextValues(text);
		return ChatSmsDao.insertChatSms(contentValues , context);
	}
	
	public Uri sendImage(String imagePath, String content) {
		ContentValues contentValues = buildImageValues(imagePath, content);
		return ChatSmsDao.insertChatSms(contentValues , context);
	}

	public String getOrderId() {
		return orderId;
	}

	/**
	 * The chat row is inserted before the record is stamped, so if the insert throws, the record's
	 * updated time is left unchanged.
	 */
	public Uri sendTextAndMarkUpdated(String text) {
		Uri sendingUri = sendText(text);
		markOrderUpdated(orderId);
		return sendingUri;
	}

	public Uri sendImageAndMarkUpdated(String imagePath, String content) {
		Uri sendingUri = sendImage(imagePath, content);
		markOrderUpdated(orderId);
		return sendingUri;
	}
}
