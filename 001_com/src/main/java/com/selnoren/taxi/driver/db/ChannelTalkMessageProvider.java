/*
 * Serves channel talk messages from the channel_talk_msg table in the DriverDbHelper database
 * through the ContentResolver. Two URI shapes are matched: code 1 for the whole message collection
 * and code 2 for one message chosen by a numeric id in the second path segment. Queries, updates
 * and deletes accept both shapes, and an item URI adds an _id condition to the caller's selection;
 * insert accepts only the collection URI. Each write notifies observers, and each query cursor is
 * registered for change notifications on the URI it was queried with.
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
 * 频道消息本地化
 */
public class ChannelTalkMessageProvider extends ContentProvider {
    /**
     * Unmatched URIs give NO_MATCH, which each method turns into IllegalArgumentException.
     */
    private static final UriMatcher uriMatcher;
    /**
     * Maps every allowed projection column to the same name. A query that names a column missing
     * from this map is rejected by SQLiteQueryBuilder.
     */
    private static HashMap<String, String> projectionMap;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.selnoren.taxi.driver.TalkMessage",
                "message", 1);
        uriMatcher.addURI("com.selnoren.taxi.driver.TalkMessage",
                "message/#", 2);

        projectionMap = new HashMap<String, String>();
        projectionMap.put("_id", "_id");
        projectionMap.put("channel_id", "channel_id");
        projectionMap.put("driver_id", "driver_id");
        projectionMap.put("message_type", "message_type");
        projectionMap.put("message_content", "message_content");
        projectionMap.put("message_source", "message_source");
        projectionMap.put("message_time", "message_time");
        projectionMap.put("longitude", "longitude");
        projectionMap.put("latitude", "latitude");
        projectionMap.put("message_state", "message_state");
        projectionMap.put("message_status", "message_status");
        projectionMap.put("extra_info", "extra_info");
        projectionMap.put("owner_id", "owner_id");
        projectionMap.put("driver_name", "driver_name");
        projectionMap.put("driver_head_icon", "driver_head_icon");
    }

    /**
     * Created in onCreate; every other method relies on it being set first.
     */
    private DriverDbHelper dbHelper;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Logger.debug("delete: " + uri);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rows = 0;
        switch (uriMatcher.match(uri)) {
            case 1:
                rows = db.delete("channel_talk_msg",
                        selection, selectionArgs);
                break;
            case 2:
                // For a URI ending in message/15, segment 1 is "15", and a caller selection
                // "driver_id=?" becomes "_id=15 AND (driver_id=?)". The parentheses keep an OR
                // inside the caller's selection from escaping the id condition.
                String id = uri.getPathSegments().get(1);
                rows = db.delete("channel_talk_msg",
                        "_id=" + id
                                + (!TextUtils.isEmpty(selection) ? " AND ("
                                + selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        String result;
        Logger.debug("getType: " + uri);

        switch (uriMatcher.match(uri)) {
            case 1:
                result = "vnd.android.cursor.dir/vnd.taxi.message";
                break;
            case 2:
                result = "vnd.android.cursor.item/vnd.taxi.message";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // Only the collection URI may insert; an item URI is rejected.
        if (uriMatcher.match(uri) != 1) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The values are inserted exactly as given, with no defaults added. "_id" is the
        // null-column hack, so empty values still produce a row with a NULL _id.
        long rowId = db.insert("channel_talk_msg",
                "_id", initialValues);
        // SQLiteDatabase.insert returns -1 on failure, so a positive id means a row was written.
        if (rowId > 0) {
            // The returned URI is built from MessageContract.Message.CONTENT_URI and the new id,
            // not from the incoming URI, and observers of that item URI are the ones notified.
            Uri messageUri = ContentUris.withAppendedId(
                    MessageContract.Message.CONTENT_URI, rowId);
            getContext().getContentResolver().notifyChange(messageUri, null);
            return messageUri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper; the database itself is opened on first use in a query or write.
        dbHelper = new DriverDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Logger.debug("query: " + uri);

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("channel_talk_msg");
        switch (uriMatcher.match(uri)) {
            case 1:
                qb.setProjectionMap(projectionMap);
                break;
            case 2:
                qb.setProjectionMap(projectionMap);
                // appendWhere is ANDed with the caller's selection by the builder, so an item
                // query returns at most the row with that id.
                qb.appendWhere("_id="
                        + uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String orderBy;
        // With no sort order, newest messages come first by message_time.
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = "message_time DESC";
        } else {
            orderBy = sortOrder;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = qb.query(db, projection, selection, selectionArgs, null,
                null, orderBy);
        // Lets a CursorLoader or observer be told when later writes notify this URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        Logger.debug("update: " + uri);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rows = 0;
        switch (uriMatcher.match(uri)) {
            case 1:
                rows = db.update("channel_talk_msg", values,
                        selection, selectionArgs);
                break;
            case 2:
                // Same id-plus-selection combining as delete: message/15 with no selection updates
                // only the row with _id 15.
                String id = uri.getPathSegments().get(1);
                rows = db.update("channel_talk_msg", values,
                        "_id=" + id
                                + (!TextUtils.isEmpty(selection) ? " AND ("
                                + selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notifies the URI that was updated, whether or not any row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return rows;
    }
}
