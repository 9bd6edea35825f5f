/*
 * Exposes the notice_center table through a content provider. The UriMatcher tells table URIs from
 * single-row URIs, and each operation builds its where clause from that. Inserts pass through
 * fillDefaults so omitted columns get set values, and bulkInsert wraps repeated insert calls in
 * one transaction. Each successful write notifies observers, and query cursors register for the
 * URI they were read from, so observers of that URI learn of writes to it. The DbHelper used for
 * every call is made in onCreate.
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

import com.selnoren.taxi.util.Logger;

import java.util.HashMap;

/**
 * Provider for the notice_center table under authority com.selnoren.taxi.driver.NoticeCenter.
 * "notice" addresses the table and "notice/#" one row by _id.
 */
public class NoticeCenterProvider extends ContentProvider {
	
	private static final UriMatcher uriMatcher;

	/**
	 * Maps each exposed column to itself; with the map set, SQLiteQueryBuilder refuses any
	 * requested column not listed here.
	 */
	private static HashMap<String, String> projectionMap;

	/**
	 * Codes returned by uriMatcher: NOTTICE for the whole table, NOTTICEID for one row.
	 */
	private static final int NOTTICE = 1;

	private static final int NOTTICEID = 2;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.selnoren.taxi.driver.NoticeCenter", "notice", NOTTICE);
		uriMatcher.addURI("com.selnoren.taxi.driver.NoticeCenter", "notice/#", NOTTICEID);

		// Create and initialize projection map for all columns.
		projectionMap = new HashMap<String, String>();
		projectionMap.put("_id", "_id");
		projectionMap.put("create_time", "create_time");
		projectionMap.put("summary", "summary");
		projectionMap.put("title", "title");
		projectionMap.put("notice_url", "notice_url");
		projectionMap.put("is_read", "is_read");
		projectionMap.put("nid", "nid");
		projectionMap.put("type", "type");
		projectionMap.put("oid", "oid");
		projectionMap.put("uid", "uid");
		projectionMap.put("content", "content");
		projectionMap.put("assuming_read", "assuming_read");
	}

	private DbHelper dbHelper;
	
	
	/**
	 * Fill in default values for missing columns
	 */
	private ContentValues fillDefaults(ContentValues values)
	{
		// Works on a copy, so the caller's values are not changed, and null input yields a row of
		// defaults only.
		ContentValues normalValues;
        if (values != null) {
            normalValues = new ContentValues(values);
        } else {
            normalValues = new ContentValues();
        }
		
		if (!normalValues.containsKey("summary")) {
			normalValues.put("summary", "");
		}
		
		if (!normalValues.containsKey("title")) {
			normalValues.put("title", "");
		}
		
		if (!normalValues.containsKey("notice_url")) {
			normalValues.put("notice_url", "");
		}
		
		if (!normalValues.containsKey("create_time")) {
			// create_time and is_read default to the text of Integer.MIN_VALUE rather than to
			// empty text.
			normalValues.put("create_time", String.valueOf(Integer.MIN_VALUE));
		}
		
		if (!normalValues.containsKey("is_read")) {
			normalValues.put("is_read", String.valueOf(Integer.MIN_VALUE));
		}
		
		// Columns outside this list, such as nid, type, content and assuming_read, are left for
		// the database to fill.
		if (!normalValues.containsKey("oid")) {
			normalValues.put("oid", "");
		}
		if (!normalValues.containsKey("uid")) {
			normalValues.put("uid", "");
		}
		
		return normalValues;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.ContentProvider#bulkInsert(android.net.Uri, android .content.ContentValues[])
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		Logger.debug("bulkInsert: " + uri);

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// SQLiteOpenHelper returns the same open database to each insert call, so every row joins
		// this transaction; if any insert throws, setTransactionSuccessful is skipped and
		// endTransaction rolls the whole batch back.
		db.beginTransaction();
		try {
			// The result is the array length, because a failed row throws instead of being
			// counted; an empty array commits nothing and returns 0.
			int count = values.length;
			for (int i = 0; i < count; i++) {
				insert(uri, values[i]);
			}
			db.setTransactionSuccessful();
			return count;
		}

		finally {
			db.endTransaction();
		}

	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count;
		switch (uriMatcher.match(uri)) {
			case NOTTICE:
				count = db.delete(
					"notice_center",
						selection, selectionArgs);
				break;
			case NOTTICEID:
				// The id is path segment 1 and is joined with any caller selection; example:
				// notice/7 with selection is_read=0 deletes where _id=7 AND (is_read=0).
				String noticeId = uri.getPathSegments()
						.get(1);
				count = db.delete(
						"notice_center",
						"_id"
								+ "="
								+ noticeId
								+ (!TextUtils.isEmpty(selection) ? " AND ("
										+ selection + ')' : ""),
						selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Observers of the given URI are told even when no row matched.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		Logger.debug("getType: " + uri);
		switch (uriMatcher.match(uri)) {
		case NOTTICE:
			// The dir type answers for the whole table, the item type for one row.
			return "vnd.android.cursor.dir/vnd.taxi.noticecenter";
		case NOTTICEID:
			return "vnd.android.cursor.item/vnd.taxi.noticecenter";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		Logger.debug("insert: " + uri);
		// Only the table URI accepts inserts; a row URI throws.
		if (uriMatcher.match(uri) != NOTTICE) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = fillDefaults(initialValues);

		long rowId = db.insert("notice_center",
				"_id", values);
		// db.insert returns -1 when the row fails, which falls through to the SQLException.
		if (rowId > 0) {
			Logger.info("return called");
			Uri songUri = ContentUris.withAppendedId(
					NoticeCenter.NoticeCenterUris.CONTENT_URI, rowId);
			// Observers are told of the new row's URI built from NoticeCenterUris.CONTENT_URI, not
			// of the URI passed in.
			getContext().getContentResolver().notifyChange(songUri, null);
			return songUri;
		}

		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public boolean onCreate() {
		// Returning true marks the provider as ready; SQLiteOpenHelper opens the database only on
		// first use.
		dbHelper = new DbHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Logger.debug("query: " + uri);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("notice_center");
		switch (uriMatcher.match(uri)) {
		case NOTTICE:
			qb.setProjectionMap(projectionMap);
			break;
		case NOTTICEID:
			qb.setProjectionMap(projectionMap);
			// Limits the query to one row; the builder joins this with the caller's selection
			// using AND.
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// If no sort order is specified use the default
		String orderBy;
		// Newest notices first unless the caller gives an order.
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = " create_time DESC";
		} else {
			orderBy = sortOrder;
		}

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = qb.query(db, projection, selection, selectionArgs, null,
				null, orderBy);
		// The cursor watches the same URI that delete and update notify, so changes there reach
		// its observers.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		Logger.debug("update: " + uri);

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count;
		switch (uriMatcher.match(uri)) {
			case NOTTICE:
				count = db.update(
					"notice_center",
						values, selection,
						selectionArgs);
				break;
			case NOTTICEID:
				// Same _id and selection join as in delete, here for an update.
				String stringId = uri.getPathSegments().get(1);
				count = db.update(
						"notice_center",
						values,
						"_id"
								+ "="
								+ stringId
								+ (!TextUtils.isEmpty(selection) ? " AND ("
										+ selection + ')' : ""), selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

}
