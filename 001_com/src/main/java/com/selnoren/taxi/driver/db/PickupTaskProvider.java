/*
 * Stores pickup task records in the picktask table behind a content provider. Table URIs and
 * single-row URIs are told apart by the UriMatcher, and each operation builds its where clause
 * from that. Inserts fill missing msgId, content, type and did with empty text, and bulkInsert
 * runs repeated insert calls inside one transaction. Each successful write notifies observers, and
 * queries sort by ascending _id when no order is given.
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

/**
 * 接送任务在DB中的存储与查询
 */
public class PickupTaskProvider extends ContentProvider {
	
	private static final UriMatcher uriMatcher;

	/**
	 * Maps each exposed column to itself, so SQLiteQueryBuilder refuses any requested column not
	 * listed here.
	 */
	private static HashMap<String, String> projectionMap;

	private static final int PICKTASK = 1;

	private static final int PICKTASKID = 2;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.selnoren.taxi.driver.PickupTask", "pickuptask", PICKTASK);
		uriMatcher.addURI("com.selnoren.taxi.driver.PickupTask", "pickuptask/#", PICKTASKID);

		// Create and initialize projection map for all columns.
		projectionMap = new HashMap<String, String>();
		projectionMap.put("_id", "_id");
		projectionMap.put("msgId", "msgId");
		projectionMap.put("content", "content");
		projectionMap.put("type", "type");
		projectionMap.put("did", "did");
	}

	private DbHelper dbHelper;
	
	
	/**
	 * Fill in default values for missing columns
	 */
	private ContentValues fillDefaults(ContentValues values)
	{
		ContentValues normalValues;
        if (values != null) {
            // Works on a copy, so the caller's values stay unchanged; null input gives a row of
            // empty defaults.
            normalValues = new ContentValues(values);
        } else {
            normalValues = new ContentValues();
        }
		
		if (!normalValues.containsKey("msgId")) {
			normalValues.put("msgId", "");
		}
		
		if (!normalValues.containsKey("content")) {
			normalValues.put("content", "");
		}
		
		if (!normalValues.containsKey("type")) {
			normalValues.put("type", "");
		}
		
		if (!normalValues.containsKey("did")) {
			normalValues.put("did", "");
		}
		
		return normalValues;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.ContentProvider#bulkInsert(android.net.Uri, android .content.ContentValues[])
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		LogUtil.debug("bulkInsert: " + uri);

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		// All rows share this transaction; a throwing insert skips setTransactionSuccessful, so
		// endTransaction discards the whole batch.
		try {
			// Returns the array length, since a failed row throws instead of being counted; an
			// empty array returns 0.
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
			case PICKTASK:
				count = db.delete(
					"picktask",
						selection, selectionArgs);
				break;
			case PICKTASKID:
				// The id is path segment 1; example: pickuptask/3 with selection type=? deletes
				// where _id=3 AND (type=?).
				String noticeId = uri.getPathSegments()
						.get(1);
				count = db.delete(
						"picktask",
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
		LogUtil.debug("getType: " + uri);
		switch (uriMatcher.match(uri)) {
		case PICKTASK:
			return "vnd.android.cursor.dir/vnd.taxi.pickuptask";
		case PICKTASKID:
			return "vnd.android.cursor.item/vnd.taxi.pickuptask";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		LogUtil.debug("insert: " + uri);
		// Only the table URI accepts inserts; a single-row URI throws.
		if (uriMatcher.match(uri) != PICKTASK) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = fillDefaults(initialValues);

		long rowId = db.insert("picktask",
				"_id", values);
		// db.insert returns -1 on failure, which ends in the SQLException below.
		if (rowId > 0) {
			LogUtil.info("return called");
			Uri songUri = ContentUris.withAppendedId(
					PickupTask.PickupTaskUris.CONTENT_URI, rowId);
			// Observers are told of the new row's URI built from PickupTaskUris.CONTENT_URI rather
			// than of the URI passed in.
			getContext().getContentResolver().notifyChange(songUri, null);
			return songUri;
		}

		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public boolean onCreate() {
		// The database opens lazily on the first read or write.
		dbHelper = new DbHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		LogUtil.debug("query: " + uri);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("picktask");
		switch (uriMatcher.match(uri)) {
		case PICKTASK:
			qb.setProjectionMap(projectionMap);
			break;
		case PICKTASKID:
			qb.setProjectionMap(projectionMap);
			// Adds the row filter that the builder ANDs with the caller's selection.
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// If no sort order is specified use the default
		String orderBy;
		if (TextUtils.isEmpty(sortOrder)) {
			// Without a caller order, rows come back by ascending _id.
			orderBy = " _id";
		} else {
			orderBy = sortOrder;
		}

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = qb.query(db, projection, selection, selectionArgs, null,
				null, orderBy);
		// The cursor watches the URI that later deletes and updates on it notify.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		LogUtil.debug("update: " + uri);

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count;
		switch (uriMatcher.match(uri)) {
			case PICKTASK:
				count = db.update(
					"picktask",
						values, selection,
						selectionArgs);
				break;
			case PICKTASKID:
				// Same _id and selection join as in delete, here for an update.
				String stringId = uri.getPathSegments().get(1);
				count = db.update(
						"picktask",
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
