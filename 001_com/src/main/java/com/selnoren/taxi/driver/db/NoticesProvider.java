/*
 * Stores notices in the notices table of the DriverDbHelper database and serves them through the
 * ContentResolver. URI code 1 is the whole table and code 2 one row chosen by a numeric id; read,
 * update and delete accept both, while insert accepts only the table URI. Inserted rows pass
 * through withDefaults, which fills missing text and flag columns. Every write notifies observers,
 * and queries default to descending nid order.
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

public class NoticesProvider extends ContentProvider {
	private DriverDbHelper dbHelper;
	/**
	 * Unmatched URIs give NO_MATCH, which each method turns into IllegalArgumentException.
	 */
	private static final UriMatcher uriMatcher;
	private static HashMap<String, String> projectionMap;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.selnoren.taxi.driver.Notices",
				"notices", 1);
		uriMatcher.addURI("com.selnoren.taxi.driver.Notices",
				"notices/#", 2);

		// "_id" is in this map, so a projection may name it, and selections and item URIs
		// filter on it.
		projectionMap = new HashMap<String, String>();
		projectionMap.put("_id", "_id");
		projectionMap.put("create_time",
				"create_time");
		projectionMap.put("summary",
				"summary");
		projectionMap.put("title", "title");
		projectionMap.put("notice_url",
				"notice_url");
		projectionMap.put("driver_id",
				"driver_id");
		projectionMap.put("is_read",
				"is_read");
		projectionMap.put("is_delete",
				"is_delete");
		projectionMap.put("is_firstpage",
				"is_firstpage");
		projectionMap.put("nid", "nid");
	}

	/**
	 * Copies the input, so the caller's values are left as they were, and adds only missing keys.
	 * driver_id, summary, title and notice_url default to an empty string; create_time, is_read,
	 * is_delete and is_firstpage default to the string "-2147483648", which is
	 * String.valueOf(Integer.MIN_VALUE). nid gets no default. A null input yields the defaults
	 * alone.
	 */
	private ContentValues withDefaults(ContentValues initialValues) {
		ContentValues values;
		if (initialValues != null) {
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}
		if (values.containsKey("driver_id") == false) {
			values.put("driver_id", "");
		}
		if (values.containsKey("summary") == false) {
			values.put("summary", "");
		}
		if (values.containsKey("title") == false) {
			values.put("title", "");
		}
		if (values.containsKey("notice_url") == false) {
			values.put("notice_url", "");
		}

		if (values.containsKey("create_time") == false) {
			values.put("create_time", String.valueOf(Integer.MIN_VALUE));
		}
		if (values.containsKey("is_read") == false) {
			values.put("is_read", String.valueOf(Integer.MIN_VALUE));
		}
		if (values.containsKey("is_delete") == false) {
			values.put("is_delete", String.valueOf(Integer.MIN_VALUE));
		}
		if (values.containsKey("is_firstpage") == false) {
			values.put("is_firstpage", String.valueOf(Integer.MIN_VALUE));
		}
		if (values.containsKey("driver_id") == false) {
			values.put("driver_id", String.valueOf(Integer.MIN_VALUE));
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
			rows = db.delete("notices", selection,
					selectionArgs);
			break;
		case 2:
			// If an ID is provided, assume the user wants to delete a single
			// item.
			String id = uri.getPathSegments().get(1);
			// For notices/3 with selection "is_read=?", the where clause becomes "_id=3 AND
			// (is_read=?)", keeping the caller's placeholders bound to the caller's arguments.
			rows = db
					.delete("notices",
							"_id="
									+ id
									+ (!TextUtils.isEmpty(selection) ? " AND ("
											+ selection + ')' : ""),
							selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Observers are told about the change even when no row matched.
		getContext().getContentResolver().notifyChange(uri, null);
		return rows;
	}

	@Override
	public String getType(Uri uri) {
		String result;
		LogUtil.debug("getType: " + uri);

		switch (uriMatcher.match(uri)) {
		case 1:
			result = "vnd.android.cursor.dir/vnd.taxi.notices";
			break;
		case 2:
			result = "vnd.android.cursor.item/vnd.taxi.notices";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return result;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		LogUtil.debug("insert: " + uri);

		// Only the table URI may insert; an item URI is rejected before the database is opened.
		if (uriMatcher.match(uri) != 1) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// withDefaults runs first, so the stored row always has the text and flag columns; "_id"
		// is the null-column hack for empty values.
		long rowId = db.insert("notices",
				"_id", withDefaults(initialValues));
		// insert returns -1 on failure, which falls through to the SQLException below.
		if (rowId > 0) {
			LogUtil.info("return called");
			// The returned URI comes from NoticesTable.Notice.CONTENT_URI plus the new row id, and
			// that URI is the one notified.
			Uri noticesUri = ContentUris.withAppendedId(
					NoticesTable.Notice.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(noticesUri, null);
			return noticesUri;
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public boolean onCreate() {
		// Builds the helper only; the database opens on first use.
		dbHelper = new DriverDbHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		LogUtil.debug("query: " + uri);

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("notices");
		switch (uriMatcher.match(uri)) {
		case 1:
			qb.setProjectionMap(projectionMap);
			break;
		case 2:
			qb.setProjectionMap(projectionMap);
			// Combined with any caller selection by the builder, so an item query returns at most
			// the row with that id.
			qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		String orderBy;
		if (TextUtils.isEmpty(sortOrder)) {
			// Without a sort order, the highest nid comes first.
			orderBy = "nid DESC";
		} else {
			orderBy = sortOrder;
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = qb.query(db, projection, selection, selectionArgs, null,
				null, orderBy);
		// Lets the cursor's observers hear later notifyChange calls on this URI.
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
			rows = db.update("notices", values,
					selection, selectionArgs);
			break;
		case 2:
			// If an ID is provided, assume the user wants to update a single
			// item.
			String id = uri.getPathSegments().get(1);
			// Same combining as delete: notices/3 with no selection updates only row 3.
			rows = db
					.update("notices",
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
		// Sent whether or not any row changed.
		getContext().getContentResolver().notifyChange(uri, null);
		return rows;
	}
}
