/*
 * Exposes the SQLite table "task" through Android's content-provider interface. The static
 * UriMatcher sorts each URI into the whole-table code or the single-row code, and each CRUD method
 * branches on that code, throwing IllegalArgumentException for any other URI. The DbHelper created
 * in onCreate supplies the database for every call, so onCreate must run before the others. Writes
 * notify the content resolver, and query registers its cursor on the same URI, so observers
 * refresh. Inserts are accepted only on the whole-table URI, and bulkInsert wraps repeated insert
 * calls in one transaction.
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
 * Serves the "task" table under authority "com.selnoren.taxi.driver.Task": "task" addresses every
 * row and "task/#" addresses one row by its _id.
 */
public class TaskProvider extends ContentProvider {
    /**
     * Maps each column name a caller may request to the real column. SQLiteQueryBuilder rejects
     * any requested column missing from this map.
     */
    private static HashMap<String, String> projectionMap;

    private static final UriMatcher uriMatcher;
    private static final int TASKS = 1;
    private static final int TASK_ID = 2;
    private DbHelper dbHelper;

    static {
	uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	uriMatcher.addURI("com.selnoren.taxi.driver.Task", "task", TASKS);
	// The "#" wildcard matches only a numeric segment, so "task/7" yields TASK_ID while "task/abc"
	// yields NO_MATCH.
	uriMatcher.addURI("com.selnoren.taxi.driver.Task", "task/#",
		TASK_ID);

	// 列投影Map，用以将外部使用的列名(可与内部列名不同, 便于外部使用)映射为实际使用的列名
	projectionMap = new HashMap<String, String>();
	projectionMap.put("_id", "_id");
	projectionMap.put("tid", "tid");
	projectionMap.put("type", "type");
	projectionMap.put("title", "title");
	projectionMap.put("reward", "reward");
	projectionMap.put("progress", "progress");
	projectionMap.put("state", "state");
	projectionMap.put("DID", "DID");

    }

    /**
     * Works on a copy, so the caller's object is left unchanged. Every column except _id that is
     * absent becomes an empty string, and null input yields a row of seven empty strings.
     */
    private ContentValues addDefaultValues(ContentValues values) {
	ContentValues defaultValues;
	if (values != null) {
	    defaultValues = new ContentValues(values);
	} else {
	    defaultValues = new ContentValues();
	}

	if (!defaultValues.containsKey("tid")) {
	    defaultValues.put("tid", "");
	}
	if (!defaultValues.containsKey("type")) {
	    defaultValues.put("type", "");
	}
	if (!defaultValues.containsKey("title")) {
	    defaultValues.put("title", "");
	}
	if (!defaultValues.containsKey("reward")) {
	    defaultValues.put("reward", "");
	}
	if (!defaultValues.containsKey("progress")) {
	    defaultValues.put("progress", "");
	}
	if (!defaultValues.containsKey("state")) {
	    defaultValues.put("state", "");
	}
	if (!defaultValues.containsKey("DID")) {
	    defaultValues.put("DID", "");
	}
	return defaultValues;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] valuesList) {
	LogUtil.info("bulkInsert: " + uri);
	SQLiteDatabase db = dbHelper.getWritableDatabase();
	db.beginTransaction();
	try {
	    // A null array throws inside the try, and the finally block still ends the transaction.
	    int size = valuesList.length;
	    for (int i = 0; i < size; i++) {
		// If any insert throws SQLException, setTransactionSuccessful is skipped, so
		// endTransaction rolls back every row inserted so far.
		insert(uri, valuesList[i]);
	    }
	    db.setTransactionSuccessful();
	} finally {
	    db.endTransaction();
	}
	// This is reached only when every insert succeeded, so the array length equals the number of
	// rows added.
	return valuesList.length;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
	SQLiteDatabase db = dbHelper.getWritableDatabase();
	int count = 0;
	switch (uriMatcher.match(uri)) {
	case TASKS:
	    count = db.delete("task", where, whereArgs);
	    break;
	case TASK_ID:
	    // For "task/7" the path segments are ["task", "7"], so index 1 is the row id.
	    String taskId = uri.getPathSegments().get(1);
	    // The caller's where clause is ANDed in parentheses. For example, where "state=?" gives
	    // "_id=7 AND (state=?)".
	    count = db.delete("task", "_id"
		    + "=" + taskId
		    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
		    whereArgs);
	    break;
	default:
	    throw new IllegalArgumentException("Unknown URI " + uri);
	}
	// Only the URI passed in is notified, not each deleted row's URI.
	getContext().getContentResolver().notifyChange(uri, null);
	return count;
    }

    @Override
    public String getType(Uri uri) {
	// 获得MIME数据类型
	LogUtil.info("getType: " + uri);
	String type = null;
	switch (uriMatcher.match(uri)) {
	case TASKS:
	    type = "vnd.android.cursor.dir/vnd.taxi.task";
	    break;
	case TASK_ID:
	    type = "vnd.android.cursor.item/vnd.taxi.task";
	    break;
	default:
	    throw new IllegalArgumentException("Unknown URI " + uri);
	}
	return type;

    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
	LogUtil.info("insert: " + uri);
	// 验证URI
	switch (uriMatcher.match(uri)) {
	case TASKS:
	    // 不做任何操作

	    break;
	default:
	    throw new IllegalArgumentException("Unknown URI " + uri);
	}
	// Filling defaults first means a null or partial values object still produces a full row.
	values = addDefaultValues(values);
	SQLiteDatabase db = dbHelper.getWritableDatabase();
	// rowID是新插入行的ID,插入失败时为-1
	long rowID = db.insert("task", "_id", values);
	// db.insert returns -1 on failure, which falls through to the SQLException below.
	if (rowID > 0) {// 如果插入数据成功
	    LogUtil.debug("return called");
	    // A new row with id 12 becomes the content URI with "/12" appended, and observers of that
	    // URI are notified.
	    Uri newUri = ContentUris.withAppendedId(DbContract.ATaskTable.CONTENT_URI,
		    rowID);
	    getContext().getContentResolver().notifyChange(newUri, null);
	    return newUri;
	}
	throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
	dbHelper = new DbHelper(getContext());
	return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
	    String[] selectionArgs, String sortOrder) {
	LogUtil.info("query: " + uri);
	SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
	queryBuilder.setTables("task");
	switch (uriMatcher.match(uri)) {
	case TASKS:
	    queryBuilder.setProjectionMap(projectionMap);
	    break;
	case TASK_ID:
	    queryBuilder.setProjectionMap(projectionMap);
	    // appendWhere is combined with the caller's selection, so both restrict the rows.
	    queryBuilder.appendWhere("_id="
		    + uri.getPathSegments().get(1));
	    break;
	default:
	    throw new IllegalArgumentException("Unknown URI " + uri);
	}
	if (TextUtils.isEmpty(sortOrder)) {
	    // An empty or null order falls back to ascending _id.
	    sortOrder = " _id";
	}
	SQLiteDatabase db = dbHelper.getReadableDatabase();
	Cursor c = queryBuilder.query(db, projection, selection, selectionArgs,
		null, null, sortOrder);

	// 通知监听器
	c.setNotificationUri(getContext().getContentResolver(), uri);
	return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
	    String[] selectionArgs) {
	LogUtil.info("update: " + uri);
	SQLiteDatabase db = dbHelper.getWritableDatabase();
	int count = 0;
	switch (uriMatcher.match(uri)) {
	case TASKS:
	    count = db.update("task", values, selection,
		    selectionArgs);
	    break;
	case TASK_ID:
	    String taskId = uri.getPathSegments().get(1);
	    // The row id and the optional selection are joined the same way as in delete.
	    count = db.update("task", values, "_id"
		    + "=" + taskId
		    + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')'
			    : ""), selectionArgs);
	    break;
	default:
	    throw new IllegalArgumentException("Unknown URI " + uri);
	}
	getContext().getContentResolver().notifyChange(uri, null);
	return count;
    }

}
