/*
 * Static wrappers that run query, insert, update and delete through the context's ContentResolver
 * on one fixed channel message URI, passing the selection and its arguments through unchanged.
 */
package com.selnoren.groupchat.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class ChannelMessageResolver {
	
	public static final Uri messageUri = Uri.parse("content://com.selnoren.taxi.driver/channel_talk_msg"); //$NON-NLS-1$
	
	public static Cursor queryMessages(Context context, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The caller owns the returned Cursor, which may be null, and must close it.
		return context.getContentResolver().query(messageUri, projection, selection, selectionArgs, sortOrder);
	}
	
	public static Uri insertMessage(Context context, ContentValues values) {
		// Returns the URI of the inserted row, which the insert methods of ChannelMessageWriter
		// hand back to their callers.
		return context.getContentResolver().insert(messageUri, values);
	}
	
	public static void updateMessages(Context context, ContentValues values, String where, String[] selectionArgs) {
		context.getContentResolver().update(messageUri, values, where, selectionArgs);
	}
	
	public static void deleteMessages(Context context, String where, String[] whereArgs){
		context.getContentResolver().delete(messageUri, where, whereArgs);
	}
}
