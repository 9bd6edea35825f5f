/*
 * Wraps a Cursor over the request cache table, passing navigation calls through and turning the
 * current row into a RequestCacheBean. Callers move with moveToFirst, moveToNext and isAfterLast,
 * read each row with getRequestCache, and call close when done.
 */
package com.selnoren.taxi.driver.datasource;

import android.content.ContentUris;
import android.database.Cursor;

import com.selnoren.taxi.driver.db.RequestCacheTable;
import com.selnoren.taxi.driver.domain.RequestCacheBean;

public class RequestCacheCursor {
	private Cursor cursor;

	public RequestCacheCursor(Cursor cursor) {
		super();
		this.cursor = cursor;
	}

	public boolean moveToFirst() {
		return cursor.moveToFirst();
	}

	public boolean moveToNext() {
		return cursor.moveToNext();
	}

	public boolean isAfterLast() {
		return cursor.isAfterLast();
	}

	public boolean isOpen() {
		// Reports false for a null cursor as well as for a closed one.
		return cursor != null && !cursor.isClosed();
	}

	public RequestCacheBean getRequestCache() {
		RequestCacheBean cache = new RequestCacheBean();
		
		// The cursor must include every column read here, including _id.
		cache.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
		cache.setChannel(cursor.getInt(cursor.getColumnIndex("channel")));
		cache.setCmd(cursor.getInt(cursor.getColumnIndex("cmd")));
		cache.setContent(cursor.getString(cursor.getColumnIndex("content")));
		cache.setDid(cursor.getString(cursor.getColumnIndex("did")));
		cache.setFormat(cursor.getInt(cursor.getColumnIndex("format")));
		cache.setHandler(cursor.getString(cursor.getColumnIndex("handler")));
		cache.setMsgid(cursor.getString(cursor.getColumnIndex("msgid")));
		// The row's content URI is CONTENT_URI with the row id appended, for example id 7 gives
		// CONTENT_URI/7.
		cache.setUri(ContentUris.withAppendedId(RequestCacheTable.CONTENT_URI, cache.get_id()));
		
		return cache ;
	}
	
	/**
	 * Does nothing when the cursor is null, so it can be called whatever state the wrapper is in.
	 */
	public void close(){
		if(cursor != null){
			cursor.close();
		}
	}

}
