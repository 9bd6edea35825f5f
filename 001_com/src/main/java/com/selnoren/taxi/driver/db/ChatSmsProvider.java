/*
 * Stores chat messages in the chat_sms table of the DriverDbHelper database and exposes them to
 * the ContentResolver. URI code 1 covers the whole table and code 2 a single row chosen by a
 * numeric id; queries, updates and deletes accept both, while insert accepts only the table URI.
 * Inserted rows first go through withDefaults, so every column in the projection map except _id
 * has a value. Writes notify observers, and queries return cursors that watch their URI.
 */
package com.selnoren.taxi.driver.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.selnoren.taxi.util.LogUtil;

import java.util.HashMap;

public class ChatSmsProvider extends ContentProvider {
	private DriverDbHelper dbHelper;
	/**
	 * Unmatched URIs give NO_MATCH, which every method reports as IllegalArgumentException.
	 */
	private static final UriMatcher uriMatcher;
	/**
	 * Maps the allowed projection columns to themselves; the query builder rejects a projection
	 * that names any other column.
	 */
	private static HashMap<String, String> projectionMap;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.selnoren.taxi.driver.Sms",
				"sms", 1);
		uriMatcher.addURI("com.selnoren.taxi.driver.Sms",
				"sms/#", 2);

		projectionMap = new HashMap<String, String>();
		projectionMap.put("_id", "_id");
		projectionMap.put("user_id", "user_id");
		projectionMap.put("order_id", "order_id");
		projectionMap.put("source", "source");
		projectionMap.put("type", "type");
		projectionMap.put("content", "content");
		projectionMap.put("orig_image",
				"orig_image");
		projectionMap.put("voice_len", "voice_len");
		projectionMap.put("lat", "lat");
		projectionMap.put("lng", "lng");
		projectionMap.put("status", "status");
		projectionMap.put("mark_read",
				"mark_read");
		projectionMap.put("created",
				"created");
	}

    /**
     * Public and static, so callers can use it without a provider instance. It copies the input,
     * so the caller's ContentValues stays unchanged, and fills only keys that are absent. For
     * example, {content: "hi"} becomes content "hi", empty user_id, order_id and orig_image, zero
     * for source, type, voice_len, lat, lng, mark_read and status, and created set to now. A null
     * input yields all defaults.
     */
    public static ContentValues withDefaults(ContentValues initialValues) {
		ContentValues values;
		if (initialValues != null) {
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}

		// The time is read once, before the checks, and is used only when created is missing.
		Long now = Long.valueOf(System.currentTimeMillis());

		if (values.containsKey("user_id") == false) {
			values.put("user_id", "");
		}

		if (values.containsKey("order_id") == false) {
			values.put("order_id", "");
		}

		if (values.containsKey("source") == false) {
			values.put("source", 0);
		}

		if (values.containsKey("type") == false) {
			values.put("type", 0);
		}

		if (values.containsKey("content") == false) {
			values.put("content", "");
		}

		if (values.containsKey("orig_image") == false) {
			values.put("orig_image", "");
		}

		if (values.containsKey("voice_len") == false) {
			values.put("voice_len", 0);
		}

		if (values.containsKey("lat") == false) {
			values.put("lat", 0);
		}

		if (values.containsKey("lng") == false) {
			values.put("lng", 0);
		}

		if (values.containsKey("mark_read") == false) {
			values.put("mark_read", 0);
		}

		if (values.containsKey("status") == false) {
			values.put("status", 0);
		}

		// A caller-supplied created time always wins over the current time.
		if (values.containsKey("created") == false) {
			values.put("created", now);
		}

		return values;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		LogUtil.debug("delete: " + uri);

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int rows = 0;
		switch (uriMatcher.match(uri)) {
		case 1:
			rows = db.delete("chat_sms", selection,
					selectionArgs);
			break;
		case 2:
			// If an ID is provided, assume the user wants to delete a single
			// item.
			String id = uri.getPathSegments().get(1);
			// For sms/7 with selection "type=?", the where clause is "_id=7 AND (type=?)", so the
			// caller's arguments still bind to the caller's placeholders.
			rows = db
					.delete("chat_sms",
							"_id"
									+ "="
									+ id
									+ (!TextUtils.isEmpty(selection) ? " AND ("
											+ selection + ')' : ""),
							selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Notification is sent even when zero rows were deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return rows;
	}

	@Override
	public String getType(Uri uri) {
		String result;
		LogUtil.debug("getType: " + uri);

		switch (uriMatcher.match(uri)) {
		case 1:
			result = "vnd.android.cursor.dir/vnd.taxi.sms";
			break;
		case 2:
			result = "vnd.android.cursor.item/vnd.taxi.sms";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return result;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		LogUtil.debug("insert: " + uri);

		if (uriMatcher.match(uri) != 1) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Defaults are applied before the insert, so a null or partial ContentValues still yields
		// a full row; "_id" is the null-column hack.
		long rowId = db.insert("chat_sms", "_id", ChatSmsProvider.withDefaults(initialValues));
		// insert returns -1 on failure, and that case falls through to the SQLException below.
		if (rowId > 0) {
			// The new row's URI is built from ChatSmsTable.Sms.CONTENT_URI, not from the incoming
			// URI, and observers of that URI are notified.
			Uri smsUri = ContentUris.withAppendedId(ChatSmsTable.Sms.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(smsUri, null);
			return smsUri;
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public boolean onCreate() {
		// Builds the helper only; the database opens on the first read or write.
		dbHelper = new DriverDbHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		LogUtil.debug("query: " + uri);

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("chat_sms");
		switch (uriMatcher.match(uri)) {
		case 1:
			qb.setProjectionMap(projectionMap);
			break;
		case 2:
			qb.setProjectionMap(projectionMap);
			// The builder ANDs this id condition with any caller selection, so an item query
			// returns at most one row.
			qb.appendWhere("_id" + "="
					+ uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		String orderBy;
		// With no sort order, messages come back oldest first by created, the order in which a
		// conversation reads.
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = "created ASC";
		} else {
			orderBy = sortOrder;
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = qb.query(db, projection, selection, selectionArgs, null,
				null, orderBy);
		// Lets observers of this cursor hear about later notifyChange calls on the same URI.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		LogUtil.debug("update: " + uri);

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int rows = 0;
		switch (uriMatcher.match(uri)) {
		case 1:
			rows = db.update("chat_sms", values,
					selection, selectionArgs);
			break;
		case 2:
			// If an ID is provided, assume the user wants to update a single
			// item.
			String id = uri.getPathSegments().get(1);
			// Same combining as delete: sms/7 with no selection updates only row 7.
			rows = db
					.update("chat_sms",
							values,
							"_id"
									+ "="
									+ id
									+ (!TextUtils.isEmpty(selection) ? " AND ("
											+ selection + ')' : ""),
							selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Observers are notified whether or not any row changed.
		getContext().getContentResolver().notifyChange(uri, null);
		return rows;
	}
}
