/*
 * Reads, inserts and deletes message elements in the picktask content-provider table. Each row
 * holds an element's did, msgId, content and a type code. loadElements finds a type by creating an
 * instance of the requested DomElement subclass and asking for its getType(). It then selects that
 * type's rows for one did in _id order and rebuilds each row through fromCursor with the same
 * subclass.
 */
package com.selnoren.taxi.driver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.selnoren.taxi.driver.domain.message.DomElement;

import java.util.ArrayList;

public class DomElementDao {
	
	/**
	 * Returns -1 when the uri or context is null, otherwise the number of rows the resolver
	 * reports deleted.
	 */
	public static int deleteByUri(Uri uri, Context context) {
		if (uri == null || context == null){
			return -1;
		}
		return context.getContentResolver().delete(uri, null, null);
	}

	// 插入
	public static Uri insertElement(DomElement element, Context context) {
		// An element with no did is never stored, so every stored row can be found again by
		// loadElements' did filter.
		if (element == null || context == null || TextUtils.isEmpty(element.getDid())) {
			return null;
		}
		ContentValues values = element.getValue();

		return context.getContentResolver().insert(PickTaskTable.CONTENT_URI, values);
	}
	/**
	 * If the subclass cannot be instantiated, the exception is printed and null is returned;
	 * loadElements drops such rows.
	 */
	private static DomElement fromCursor(Cursor c,Class<? extends DomElement> clazz) {
		DomElement element = null;
		try {
			element = clazz.newInstance();
			element.setContext(c.getString(c.getColumnIndex("content")));
			element.setDid(c.getString(c.getColumnIndex("did")));
			element.setId(c.getLong(c.getColumnIndex("_id")));
			element.setMsgId(c.getString(c.getColumnIndex("msgId")));
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		return element;
	}
	public static ArrayList<DomElement> loadElements(
			Context context,String did,Class<? extends DomElement> clazz) {
		if(context == null || TextUtils.isEmpty(did)){
			return null;
		}
		ArrayList<DomElement> list = new ArrayList<DomElement>();
		try {
			// A throwaway instance supplies the type code, so the subclass needs an accessible
			// no-argument constructor; if it has none, the catch blocks below print the error and
			// the empty list is returned.
			String selectionArg = "" + clazz.newInstance().getType();
			String sortOrder = " _id";
			String selection = "type =? and did =? ";
			String[] selectionArgs = new String[]{selectionArg,did};
			Cursor queryCursor = context.getContentResolver().query(
					PickTaskTable.CONTENT_URI, null, selection,
					selectionArgs, sortOrder);
			// A null or empty cursor yields an empty list, not null; null is returned only for a
			// missing context or did.
			if (queryCursor == null) {
				return list;
			} else if (queryCursor.getCount() == 0) {
				queryCursor.close();
				return list;
			}

			DomElement element;
			while (queryCursor.moveToNext()) {
				element = fromCursor(queryCursor,clazz);
				if(element != null){
					list.add(element);
				}
			}

			queryCursor.close();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return list;
	}
}
