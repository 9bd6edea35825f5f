/*
 * Caches outgoing requests in the requestcache provider table for a did, so they can be read back
 * in insertion order and deleted one by one by uri. toContentValues copies a RequestCacheBean's
 * fields into a row. queryRequests wraps the raw cursor in a RequestCacheCursor.
 */
package com.selnoren.taxi.driver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.selnoren.taxi.driver.datasource.RequestCacheCursor;
import com.selnoren.taxi.driver.domain.RequestCacheBean;

public class RequestCacheDao {
	
	public static ContentValues toContentValues(RequestCacheBean bean){
		ContentValues values = new ContentValues();
		values.put("did", bean.getDid());
		values.put("channel", bean.getChannel());
		values.put("cmd", bean.getCmd());
		values.put("content", bean.getContent());
		values.put("format", bean.getFormat());
		values.put("handler", bean.getHandler());
		values.put("msgid", bean.getMsgid());
		return values;
	}
	
	/*****************************************数据库操作****************************************************/
	
	public static Uri insertRequest(RequestCacheBean bean, Context context, String did){
		// The did argument only gates the insert; the stored did comes from the bean itself.
		if(!TextUtils.isEmpty(did) && bean != null){
			ContentValues values = toContentValues(bean);
			return context.getContentResolver().insert(RequestCacheTable.CONTENT_URI, values);
		}
		return null;
	}
	
	public static RequestCacheCursor queryRequests(Context context, String did, int offset){
		RequestCacheCursor result = null;
		// An empty did returns null without querying.
		if(!TextUtils.isEmpty(did)){
			String selection = "did=? ";
			String[] selectionArgs = new String[]{did};
			// offset acts as a limit on rows taken in _id order. For example, 10 returns the 10
			// oldest cached requests for the did.
			String sortOrder = "_id limit " + offset;
			Cursor cursor = context.getContentResolver().query(RequestCacheTable.CONTENT_URI,
					null, selection, selectionArgs, sortOrder);
			result = new RequestCacheCursor(cursor);
		}
		return result;
	}
	
	public static void deleteRequest(Context context, Uri uri){
		context.getContentResolver().delete(uri, null, null);
	}

}
