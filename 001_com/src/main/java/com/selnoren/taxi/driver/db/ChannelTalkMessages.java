/*
 * Static wrappers that route channel-talk reads and writes through the app's ContentResolver to
 * the channel_talk_msg Uri, which DriverProvider serves. Only queryMessages adds behaviour of its
 * own, a default sort order.
 */
package com.selnoren.taxi.driver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

public class ChannelTalkMessages {

	public static Cursor queryMessages(Context context,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// A null or empty sortOrder falls back to newest first by MESSAGE_TIME; any other value is
		// passed through unchanged.
		if (TextUtils.isEmpty(sortOrder)) {
			sortOrder = ChannelTalkContract.MESSAGE_TIME+" DESC";
		}
		return context.getContentResolver().query(
			ChannelTalkContract.uri, 
			projection, 
			selection, 
			selectionArgs,
			sortOrder);
	}
	
	public static Uri insertMessage(Context context, ContentValues contentValues) {
		return context.getContentResolver().insert(
				ChannelTalkContract.uri, 
				contentValues);
	}
	
	public static void updateMessages(Context context, ContentValues contentValues,
			String selection, String[] selectionArgs) {
		context.getContentResolver().update(
				ChannelTalkContract.uri, 
				contentValues, 
				selection, 
				selectionArgs);
	}
	
	/**
	 * No selection is passed, so the uri alone picks the rows: a row Uri returned by insertMessage
	 * updates that one row, while the bare table Uri would match every row.
	 */
	public static void updateMessageByUri(Context context, Uri uri, ContentValues contentValues) {
		context.getContentResolver().update(
				uri, 
				contentValues, 
				null, 
				null);
	}
	
	public static void deleteMessages(Context context, 
			String selection, String[] selectionArgs) {
		context.getContentResolver().delete(
				ChannelTalkContract.uri, 
				selection, 
				selectionArgs);
	}
	
}
