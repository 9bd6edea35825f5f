/*
 * Content provider for the com.selnoren.taxi.driver authority that maps each Uri's first path
 * segment directly to a SQLite table in the DriverDbHelper database. A one-segment Uri addresses
 * the whole table. A Uri with a numeric second segment addresses one row by _ID, combined with any
 * caller selection. Each write notifies observers of the Uri it touched, and query registers its
 * cursor on the request Uri, so cursors opened through ChatSmsDao and ChannelTalkMessages see
 * changes. bulkInsert wraps repeated insert calls in one transaction.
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
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.selnoren.taxi.util.Logger;

public class DriverProvider extends ContentProvider {

	private static final int ALL_THINGS = 1;
	private static final int ONE_THING = 2;
	
    private static final UriMatcher uriMatcher;
    
    private DriverDbHelper dbHelper;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // '*' accepts any single segment, so any table name is passed on to the database; '#' in
        // the second pattern matches only digits.
        uriMatcher.addURI("com.selnoren.taxi.driver", "*", ALL_THINGS);
        uriMatcher.addURI("com.selnoren.taxi.driver", "*/#", ONE_THING);
    }
    
	@Override
	public int bulkInsert(Uri uri, ContentValues[] valuesArray) {
		Logger.debug("bulkInsert: " + uri);
		// numInserted stays 0 unless the whole loop completes. An insert that throws skips
		// setTransactionSuccessful, so the rows already inserted in this batch are rolled back.
		int numInserted = 0;
	    SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
	    sqlDB.beginTransaction();
	    try {
	    	int numValues = valuesArray.length;
	    	for (int i = 0; i < numValues; i++) {
	    		// insert() fetches the writable database from the same helper, so its inserts run
	    		// inside this transaction.
	    		insert(uri, valuesArray[i]);
	    	}
	    	sqlDB.setTransactionSuccessful();
	        numInserted= numValues;
	    } finally {
	    	sqlDB.endTransaction();
	    }
	    return numInserted;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Logger.debug("delete: " + uri);

		// A Uri with no path segments cannot name a table, so it is rejected before matching.
		if (uri.getPathSegments().size() <= 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
		}
		String tableName = uri.getPathSegments().get(0);
		SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
		
		int itemsCount = 0;
		switch (uriMatcher.match(uri)) {
		case ALL_THINGS:
	    	  itemsCount = sqlDB.delete(
	    			  tableName, 
	    			  selection, 
	    			  selectionArgs);
	    	  break;
	      case ONE_THING:
	    	  String id = uri.getPathSegments().get(1);
	    	  // For .../table/7 with selection "a=?", the clause becomes _id=7 AND (a=?), and
	    	  // selectionArgs still bind only the caller's placeholders.
	    	  itemsCount = sqlDB.delete(
	    			  tableName, 
	    			  BaseColumns._ID + "=" + id 
	    			  + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), 
	    					  selectionArgs);
	    	  break;
	    	  
	      default: 
	    	  throw new IllegalArgumentException("Unknown URI " + uri);
		}		
		// Observers are notified even when no rows were deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return itemsCount;
	}

	@Override
	public String getType(Uri uri) {
		Logger.debug("getType: " + uri);

		 String contentType;
	      switch (uriMatcher.match(uri)) {
	      case ALL_THINGS: 
	    	  contentType = "vnd.android.cursor.dir/vnd.driver.db";
	    	  break;
	      case ONE_THING:
	    	  contentType = 
	    	  "vnd.android.cursor.item/vnd.driver.db";
	    	  break;
	      default: 
	    	  throw new IllegalArgumentException("Unknown URI " + uri);
	      }
	      return contentType;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Logger.debug("insert: " + uri);

		if (uri.getPathSegments().size() <= 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
		}
		String tableName = uri.getPathSegments().get(0);
		switch (uriMatcher.match(uri)) {
        case ALL_THINGS:
            break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// Passing _ID as the null-column hack lets an empty ContentValues still insert a row.
		long rowID =
			db.insert(
					tableName, 
					BaseColumns._ID, 
					values);   

		// SQLiteDatabase.insert returns -1 on failure. On success the new row's Uri, for example
		// .../chat_sms/42, is what ChatSmsDao.insertChatSms and ChannelTalkMessages.insertMessage
		// return.
		if (rowID > 0) {
			Logger.error("return called");
			Uri _uri = ContentUris.withAppendedId(uri, rowID);
			getContext().getContentResolver().notifyChange(_uri, null);
			return _uri;
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public boolean onCreate() {
		// Only the helper is created here; SQLiteOpenHelper opens the database on the first
		// getWritableDatabase or getReadableDatabase call.
		dbHelper = new DriverDbHelper(getContext());
		boolean ret = false;
		return ret;
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Logger.debug("query: " + uri);
		SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
		sqLiteQueryBuilder.setTables(uri.getPathSegments().get(0));

	      switch (uriMatcher.match(uri)) {
	      case ALL_THINGS:
	    	  break;
	      case ONE_THING:
	    	  // SQLiteQueryBuilder ANDs this id clause with the caller's selection, so a caller
	    	  // filter can only narrow the single-row result.
	    	  sqLiteQueryBuilder.appendWhere(
	    			  BaseColumns._ID + "=" + uri.getPathSegments().get(1));
	    	  break;
	      default: 
	    	  throw new IllegalArgumentException("Unknown URI " + uri);
	      }	      

	      if (TextUtils.isEmpty(sortOrder)) {
	         // Without a sort order, rows come back by _ID ascending.
	         sortOrder = BaseColumns._ID;
	      }	      
	      Cursor c = 
	         sqLiteQueryBuilder.query(
	            dbHelper.getReadableDatabase(), 
	            projection, 
	            selection,
	            selectionArgs, 
	            null, 
	            null, 
	            sortOrder);

	      // Registering the cursor on the request Uri lets the notifyChange calls in insert,
	      // update and delete reach it.
	      c.setNotificationUri(getContext().getContentResolver(), uri);
	      return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		Logger.debug("update: " + uri);
		if (uri.getPathSegments().size() <= 0) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		String tableName = uri.getPathSegments().get(0);
		SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();

		int itemsCount = 0;
		switch (uriMatcher.match(uri)) {
		case ALL_THINGS:
			itemsCount = sqlDB.update(
	    			  tableName, 
	    			  values, 
	    			  selection, 
	    			  selectionArgs);
	    	  break;
	      case ONE_THING:
	    	  // Same id-plus-selection combination as delete, e.g. _id=7 AND (caller selection).
	    	  String id = uri.getPathSegments().get(1);
	    	  itemsCount = sqlDB.update(
	    			  tableName, 
	    			  values, 
	    			  BaseColumns._ID + "=" + id 
	    			  + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), 
	    					  selectionArgs);
	    	  break;
	      default: 
	    	  throw new IllegalArgumentException("Unknown URI " + uri);
		}		
		// Observers of the request Uri are notified whatever the row count.
		getContext().getContentResolver().notifyChange(uri, null);
		return itemsCount;
	}
}
