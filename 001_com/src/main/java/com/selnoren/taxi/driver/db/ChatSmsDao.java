/*
 * Reads and writes the chat_sms table through the ContentResolver. Every insert passes through
 * withDefaultValues, which copies the caller's values and fills each missing column with an empty
 * string, zero or a fixed code. It also stamps created with the current time. insertAssistMessage
 * builds one fixed text row, under the order id "assist", from a string resource.
 * queryByOrderAndType sorts by _ID descending, while queryByUri defaults to created ascending.
 */
package com.selnoren.taxi.driver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;

public class ChatSmsDao {

	public static Cursor queryByOrderAndType(String orderId, int type,
			Context context) {
		String selection = ChatSmsContract.CHATSMS_ORDER_ID+"=? and "+ChatSmsContract.CHATSMS_TYPE+"=?";
		String[] selectionArgs = new String[]{ orderId, String.valueOf(type) };
		String sortOrder = ChatSmsContract._ID+" DESC";
		return context.getContentResolver()
				.query(ChatSmsContract.uri, 
						null, 
						selection, 
						selectionArgs, 
						sortOrder);
	}
	
	/**
	 * The caller's ContentValues is copied, not changed, so the same object can be reused after
	 * the call.
	 */
	public static Uri insertChatSms(ContentValues contentValues, Context context) {
		ContentValues cv = withDefaultValues(contentValues);
		return context.getContentResolver().insert(
				ChatSmsContract.uri, 
				cv);
	}

	public static void insertAssistMessage(Context context) {
		ContentValues cv =new ContentValues();
		cv.put(ChatSmsContract.CHATSMS_USER_ID, App.getInstance().getSession().getUserId());
		cv.put(ChatSmsContract.CHATSMS_ORDER_ID, "assist");
		cv.put(ChatSmsContract.CHATSMS_SOURCE, ChatSmsContract.CHATSMS_SOURCE_USER);
		cv.put(ChatSmsContract.CHATSMS_TYPE, ChatSmsContract.CHATSMS_TYPE_TEXT);
		// Status is set to FAILED (2) here instead of the default SENDING. mark_read,
		// user-independent fields and created are left to withDefaultValues.
		cv.put(ChatSmsContract.CHATSMS_STATUS, ChatSmsContract.CHATSMS_STATUS_FAILED);
		cv.put(ChatSmsContract.CHATSMS_CONTENT,
				context.getString(R.string.app_assist));
		
		insertChatSms(cv, context);
	}
	
	public static int updateChatSms(Context context,
			ContentValues contentValues, String selection,
			String[] selectionArgs) {
		return context.getContentResolver().update(
				ChatSmsContract.uri, 
				contentValues, 
				selection, 
				selectionArgs);
	}

	public static ContentValues withDefaultValues(ContentValues contentValues) {
		// A null argument yields a fully defaulted row, and the copy keeps the caller's object
		// untouched.
		ContentValues cv = contentValues == null ? 
				new ContentValues() : new ContentValues(contentValues);
		// The time is read once, before the checks, and is used only when the caller did not
		// supply created.
		Long currentTime = System.currentTimeMillis();
		
		// Each key is filled only when it is absent. A key that is present with a null value stays
		// null, because containsKey tests the key, not the value.
		if (!cv.containsKey(ChatSmsContract.CHATSMS_USER_ID)) {
			cv.put(
					ChatSmsContract.CHATSMS_USER_ID,
					"");
		}
		
		if (!cv.containsKey(ChatSmsContract.CHATSMS_ORDER_ID)) {
			cv.put(
					ChatSmsContract.CHATSMS_ORDER_ID,
					"");
		}
		
		if (!cv.containsKey(ChatSmsContract.CHATSMS_SOURCE)) {
			cv.put(
					ChatSmsContract.CHATSMS_SOURCE,
					ChatSmsContract.CHATSMS_SOURCE_USER);
		}
		
		// Type defaults to 0, a value with no matching constant in ChatSmsContract.
		if (!cv.containsKey(ChatSmsContract.CHATSMS_TYPE)) {
			cv.put(
					ChatSmsContract.CHATSMS_TYPE,
					0);
		}
		
		if (!cv.containsKey(ChatSmsContract.CHATSMS_CONTENT)) {
			cv.put(
					ChatSmsContract.CHATSMS_CONTENT,
					"");
		}
		
		if (!cv.containsKey(ChatSmsContract.CHATSMS_ORIG_IMAGE)) {
			cv.put(
					ChatSmsContract.CHATSMS_ORIG_IMAGE,
					"");
		}
		
		if (!cv.containsKey(ChatSmsContract.CHATSMS_VOICE_LEN)) {
			cv.put(
					ChatSmsContract.CHATSMS_VOICE_LEN,
					0);
		}
		
		if (!cv.containsKey(ChatSmsContract.CHATSMS_LAT)) {
			cv.put(
					ChatSmsContract.CHATSMS_LAT,
					0);
		}
		
		if (!cv.containsKey(ChatSmsContract.CHATSMS_LNG)) {
			cv.put(
					ChatSmsContract.CHATSMS_LNG,
					0);
		}
		
		if (!cv.containsKey(ChatSmsContract.CHATSMS_MARK_READ)) {
			cv.put(
					ChatSmsContract.CHATSMS_MARK_READ,
					ChatSmsContract.CHATSMS_MARK_UNREAD);
		}
		
		if (!cv.containsKey(ChatSmsContract.CHATSMS_STATUS)) {
			cv.put(
					ChatSmsContract.CHATSMS_STATUS,
					ChatSmsContract.CHATSMS_STATUS_SENDING);
		}
		
		if (!cv.containsKey(ChatSmsContract.CHATSMS_CREATED)) {
			cv.put(
					ChatSmsContract.CHATSMS_CREATED,
					currentTime);
		}
		return cv;
	}

	public static Cursor queryByUri(Uri uri, Context context,
			String sortOrder) {
		// A null or empty sortOrder means oldest first by created. No selection is passed, so the
		// uri alone decides which rows come back.
		if (TextUtils.isEmpty(sortOrder)) {
			sortOrder = ChatSmsContract.CHATSMS_CREATED+" ASC";
		}
		return context.getContentResolver().query(
				uri, 
				null, 
				null, 
				null,
				sortOrder);
	}

	public static void updateByUri(Uri uri,
			Context context, ContentValues contentValues) {
		context.getContentResolver().update(
				uri, 
				contentValues, 
				null, 
				null);
	}

	public static void deleteByOrderId(String orderId, Context context) {
		// Only order_id is filtered on, so this removes every row for the order, whatever its type
		// or user.
		String selection = ChatSmsContract.CHATSMS_ORDER_ID+"=?";
		String[] selectionArgs = new String[]{orderId};
		context.getContentResolver().delete(
				ChatSmsContract.uri, 
				selection, 
				selectionArgs);
	}
	
}
