/*
 * Exposes the records table of the driver database through a ContentProvider. The static
 * UriMatcher maps each incoming Uri to the whole table (code 1) or to one row by numeric id (code
 * 2), and each operation switches on that code, throwing IllegalArgumentException for anything
 * else. onCreate builds the DriverDbHelper that every operation opens its database from. insert
 * fills missing columns through withDefaults before writing, query limits columns through a
 * projection map and applies a default sort, and delete, insert and update notify the
 * ContentResolver so cursors returned by query reload.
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
 * Serves the "records" table under the "com.selnoren.taxi.driver.Record" authority. Match code 1 is
 * the whole table ("records") and 2 is one row ("records/#").
 */
public class RecordProvider extends ContentProvider {
	private static final UriMatcher uriMatcher;
	private DriverDbHelper dbHelper;
	private static HashMap<String, String> projectionMap;
	static {
		// With NO_MATCH as the root code, an unrecognised Uri matches -1 and falls into each
		// method's default branch.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.selnoren.taxi.driver.Record", "records", 1);
		// "#" matches only a numeric segment, so records/abc is rejected; for records/7 the id "7"
		// is path segment 1, which delete, query and update read.
		uriMatcher.addURI("com.selnoren.taxi.driver.Record", "records/#", 2);
		

		// Every column maps to itself; with the map set, a null projection in query selects the
		// map's values, so these are the columns a full query returns.
		projectionMap = new HashMap<String, String>();
		projectionMap.put("_id", "_id");
		projectionMap.put("type", "type");
		projectionMap.put("order_type", "order_type");
		projectionMap.put("order_id", "order_id");
		projectionMap.put("user_id", "user_id");
		projectionMap.put("target_uid", "target_uid");
		projectionMap.put("consume", "consume");
		projectionMap.put("balance", "balance");
		projectionMap.put("name", "name");
		projectionMap.put("level", "level");
		projectionMap.put("lbr", "lbr");
		projectionMap.put("mobile", "mobile");
		projectionMap.put("from_loc", "from_loc");
		projectionMap.put("to_loc", "to_loc");
		projectionMap.put("lat", "lat");
		projectionMap.put("lng", "lng");
		projectionMap.put("car_polling", "car_polling");
		projectionMap.put("tip", "tip");
		projectionMap.put("promote", "promote");
		projectionMap.put("evaluate", "evaluate");
		projectionMap.put("newmsg_count", "newmsg_count");
		projectionMap.put("created", "created");
		projectionMap.put("updated", "updated");
		projectionMap.put("stime", "stime");
		projectionMap.put("source", "source");
		projectionMap.put("sndurl", "sndurl");
		projectionMap.put("ecp", "ecp");
		projectionMap.put("hasnotify", "hasnotify");
		projectionMap.put("mobileStr", "mobileStr");
		projectionMap.put("country_code", "country_code");
		projectionMap.put("plevel", "plevel");
		projectionMap.put("ptype", "ptype");
		projectionMap.put("ptaxicount", "ptaxicount");
		projectionMap.put("coin", "coin");
	}

	/**
	 * Copies the input rather than changing it, then adds a value only for keys that are absent; a
	 * key present with a null value counts as present and is kept. A null argument yields a row
	 * made entirely of defaults. plevel, ptype, ptaxicount and coin have no default here, so they
	 * are written only when the caller supplies them.
	 */
	public static ContentValues withDefaults(ContentValues p_contentValues) {
		ContentValues defaults = p_contentValues != null ? new ContentValues(p_contentValues) : new ContentValues();
		// One timestamp is read, so created, updated and stime are identical when all three are
		// missing.
		Long currentTime = System.currentTimeMillis();
		if (!defaults.containsKey("created")) {
			defaults.put("created", currentTime);
		}
		
		if (!defaults.containsKey("updated")) {
			defaults.put("updated", currentTime);
		}
		
		if (!defaults.containsKey("type")) {
			defaults.put("type", 1);
		}
		
		if (!defaults.containsKey("order_type")) {
			defaults.put("order_type", 0);
		}
		
		if (!defaults.containsKey("order_id")) {
			defaults.put("order_id", "");
		}
		
		if (!defaults.containsKey("user_id")) {
			defaults.put("user_id", "");
		}
		
		if (!defaults.containsKey("target_uid")) {
			defaults.put("target_uid", "");
		}
		
		if (!defaults.containsKey("consume")) {
			defaults.put("consume", 0);
		}
		
		if (!defaults.containsKey("balance")) {
			defaults.put("balance", 0);
		}
		
		if (!defaults.containsKey("name")) {
			defaults.put("name", "");
		}
		
		if (!defaults.containsKey("level")) {
			defaults.put("level", 0);
		}
		
		if (!defaults.containsKey("lbr")) {
			defaults.put("lbr", 0);
		}
		
		if (!defaults.containsKey("mobile")) {
			defaults.put("mobile", 0);
		}
		
		if (!defaults.containsKey("from_loc")) {
			defaults.put("from_loc", "");
		}
		
		if (!defaults.containsKey("to_loc")) {
			defaults.put("to_loc", "");
		}
		
		if (!defaults.containsKey("lat")) {
			defaults.put("lat", 0);
		}
		
		if (!defaults.containsKey("lng")) {
			defaults.put("lng", 0);
		}
		
		if (!defaults.containsKey("car_polling")) {
			defaults.put("car_polling", 0);
		}
		
		if (!defaults.containsKey("tip")) {
			defaults.put("tip", 0);
		}
		
		if (!defaults.containsKey("promote")) {
			defaults.put("promote", 0);
		}
		
		if (!defaults.containsKey("evaluate")) {
			defaults.put("evaluate", 0);
		}
		
		if (!defaults.containsKey("newmsg_count")) {
			defaults.put("newmsg_count", 0);
		}
		
		if (!defaults.containsKey("stime")) {
			defaults.put("stime", currentTime);
		}

		if (!defaults.containsKey("source")) {
			defaults.put("source", "4");
		}

		if (!defaults.containsKey("sndurl")) {
			defaults.put("sndurl", "");
		}

		if (!defaults.containsKey("hasnotify")) {
			defaults.put("hasnotify", 0);
		}
		if (!defaults.containsKey("ecp")) {
			defaults.put("ecp", 0);
		}
		if (!defaults.containsKey("mobileStr")) {
			defaults.put("mobileStr", "");
		}
		if (!defaults.containsKey("country_code")) {
			defaults.put("country_code", "");
		}
		return defaults;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		LogUtil.debug("delete: " + uri);
		// A writable database is requested on each call rather than held from onCreate.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case 1:
			count = db.delete("records", selection, selectionArgs);
			break;
		case 2:
			String recordId = uri.getPathSegments().get(1);
			// The caller's selection is wrapped in parentheses and ANDed, so an OR inside it stays
			// confined to the row; for example "_id=7 AND (type=1)".
			count = db.delete("records",  "_id=" + recordId + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Notification is sent on the request Uri even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		LogUtil.debug("getType: " + uri);
		switch (uriMatcher.match(uri)) {
		case 1:
			// Code 1 reports a directory MIME type and code 2 a single-item type.
			return "vnd.android.cursor.dir/vnd.taxi.record";
		case 2:
			return "vnd.android.cursor.item/vnd.taxi.record";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		LogUtil.debug("insert: " + uri);
		// Only the table Uri is accepted; inserting at records/5 throws.
		if (uriMatcher.match(uri) != 1) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		} else {
			ContentValues tmpValues = withDefaults(values);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// "_id" is passed as the null-column hack so an empty ContentValues can still insert;
			// SQLiteDatabase.insert returns -1 on failure, which the check below turns into
			// SQLException.
			long rowId = db.insert("records", "_id", tmpValues);
			if (rowId > 0) {
				// The returned Uri is built from RecordContract.CONTENT_URI and the new row id,
				// not from the request Uri, and that item Uri is what gets notified.
				Uri itemUri = ContentUris.withAppendedId(RecordTable.RecordContract.CONTENT_URI, rowId);
				getContext().getContentResolver().notifyChange(itemUri, null);
				return itemUri;
			} else {
				throw new SQLException("Failed to insert row into " + uri);
			}
		}
	}

	@Override
	public boolean onCreate() {
		dbHelper = new DriverDbHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		LogUtil.debug("query: " + uri);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("records");
		switch (uriMatcher.match(uri)) {
		case 1:
			qb.setProjectionMap(projectionMap);
			break;
		case 2:
			qb.setProjectionMap(projectionMap);
			// The builder ANDs this appended clause with the caller's selection, so a row query
			// cannot return other rows.
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		String orderBy;
		// An empty or null sortOrder falls back to type ascending, then most recently updated
		// first.
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = "type ASC, updated DESC";
		} else {
			orderBy = sortOrder;
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
		// Registers the request Uri so notifyChange from delete or update on the same Uri reaches
		// this cursor.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		LogUtil.debug("update: " + uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case 1:
			// Values are written as given; withDefaults is not applied here, so "updated" changes
			// only if the caller sets it.
			count = db.update("records", values, selection, selectionArgs);
			break;
		case 2:
			String messageId = uri.getPathSegments().get(1);
			// Builds the same id-plus-selection clause as delete.
			count = db.update("records", values, "_id=" + messageId + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
