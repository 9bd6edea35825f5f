/*
 * Keeps dynamic messages for the signed-in driver in a content-provider table, scoped by the
 * current user's did from App. toContentValues and fromCursor convert between DynamicMessage and
 * rows, storing the important flag as 1 or 0. loadMessages picks the live messages to show.
 * updateMessage works as an upsert keyed by sid. clearImportantFlags and deleteExpiredMessages use
 * the stored end times to age the data, where an end time of 0 means it never expires.
 */
package com.selnoren.taxi.driver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.domain.messagecenter.DynamicMessage;

import java.util.ArrayList;

public class DynamicMessageDao {
	
	public static ContentValues toContentValues(DynamicMessage msg,String did){
		ContentValues values = new ContentValues();
		values.put("body", msg.getViewBody());
		values.put("content", msg.getMsgContent());
		values.put("create_time", msg.getMsgCreteTime());
		values.put("did", did);
		values.put("endtime", msg.getEndTime());
		String sid = msg.getSid();
		// A null or empty sid is stored as "" so that the sid column always holds a string.
		if(TextUtils.isEmpty(sid)){
			sid = "";
		}
		values.put("sid", sid);
		if(msg.isImportant()){
			values.put("isimportant", 1);
		}else{
			values.put("isimportant", 0);
		}
		values.put("important_endtime", msg.getImportantEndtime());
		values.put("title", msg.getViewTitle());
		values.put("type", msg.getMsgType());
		values.put("view_type", msg.getViewType());
		return values;
	}
	
	private static DynamicMessage fromCursor(Cursor c){
		DynamicMessage msg = new DynamicMessage();
		int n = c.getColumnIndex("_id");
		msg.setId(c.getInt(n));
		msg.setMsgType( c.getInt(c.getColumnIndex("type")));
		msg.setMsgContent(c.getString(c.getColumnIndex("content")));
		msg.setMsgCreteTime(c.getLong(c.getColumnIndex("create_time")));
		msg.setViewType( c.getInt(c.getColumnIndex("view_type")));
		msg.setViewTitle(c.getString(c.getColumnIndex("title")));
		msg.setViewBody(c.getString(c.getColumnIndex("body")));
		msg.setSid(c.getString(c.getColumnIndex("sid")));
		// Only the value 1 is read as important; any other stored value, such as 0, gives false.
		if(c.getInt(c.getColumnIndex("isimportant")) == 1){
			msg.setImportant(true);
		}else{
			msg.setImportant(false);
		}
		msg.setEndTime(c.getLong(c.getColumnIndex("endtime")));
		msg.setImportantEndtime(c.getLong(c.getColumnIndex("important_endtime")));
		return msg;
	}
	/**
	 * Returns null when no user or did is known, or when the provider returns no cursor; otherwise
	 * the list may be empty.
	 */
	public static ArrayList<DynamicMessage> loadMessages(Context context){
		if(App.getInstance2().getUserInfo() == null || TextUtils.isEmpty(App.getInstance2().getUserInfo().getDid())){
			return null;
		}
		ArrayList<DynamicMessage> list = null;
		// endtime 0 marks a message with no expiry. A positive endtime must still be later than
		// the current time in milliseconds.
		String selection = "did =? and (endtime =? or endtime >?) ";
		// The limit is appended to the sort clause, so at most three rows come back, important
		// ones first and then the newest.
		String sortOrder = " isimportant DESC,create_time DESC  limit 3 ";
		String[] selectionArgs = new String[]{App.getInstance2().getUserInfo().getDid(),"0",""+System.currentTimeMillis()};
		
		Cursor cursor = context.getContentResolver().query(MessageDynamicColumns.CONTENT_URI, null, selection, selectionArgs, sortOrder);
		
		 if (cursor != null) {
			 list = new ArrayList<DynamicMessage>();
	            cursor.moveToFirst();
	            while (!cursor.isAfterLast()) {
	                DynamicMessage msg = fromCursor(cursor);
	                list.add(msg);
	                cursor.moveToNext();
	            }
	            cursor.close();
	        }
		
		return list;
	}
	public static void deleteMessage(Context context,int id){
		String selection = "did =? and _id=? ";
		String[] selectionArgs = new String[]{App.getInstance2().getUserInfo().getDid(),""+id};
		context.getContentResolver().delete(MessageDynamicColumns.CONTENT_URI, selection, selectionArgs);
		
	}
	public static void saveMessage(DynamicMessage message,Context context){
		if(message == null || App.getInstance2().getUserInfo() == null || TextUtils.isEmpty(App.getInstance2().getUserInfo().getDid())){
			return ;
		}
		ContentValues values = toContentValues(message, App.getInstance2().getUserInfo().getDid());
		context.getContentResolver().insert(MessageDynamicColumns.CONTENT_URI, values);
	}
	
	/**
	 * Updates the rows whose sid equals filterId for the current did. If no row matches, the
	 * message is inserted instead, so calling it twice with the same sid does not create
	 * duplicates.
	 */
	public static void updateMessage(DynamicMessage message,Context context,String filterId){
		
		if(App.getInstance2().getUserInfo() == null || TextUtils.isEmpty(App.getInstance2().getUserInfo().getDid())){
			return ;
		}
		String selection = "did =? and sid =?";
		String[] selectionArgs = new String[]{App.getInstance2().getUserInfo().getDid(),filterId};
		ContentValues values = toContentValues(message, App.getInstance2().getUserInfo().getDid());
		int count = context.getContentResolver().update(MessageDynamicColumns.CONTENT_URI,values, selection, selectionArgs);
		if(count == 0){
			insertMessage(message, App.getInstance2().getUserInfo().getDid(), context);
		}
	}
	public static void insertMessage(DynamicMessage message,String did,Context context){
		if(message == null || TextUtils.isEmpty(did)){
			return ;
		}
		ContentValues values = toContentValues(message, did);
		context.getContentResolver().insert(MessageDynamicColumns.CONTENT_URI, values);
	}
	
	/**
	 * Returns true as soon as the first matching row exists; the cursor is closed on both the
	 * found and the not-found paths.
	 */
	public static boolean hasMessage(Context context,String sid){
		
		if(App.getInstance2().getUserInfo() == null || TextUtils.isEmpty(App.getInstance2().getUserInfo().getDid())){
			return false;
		}
		String selection = "did =? and sid =?";
		String[] selectionArgs = new String[]{App.getInstance2().getUserInfo().getDid(),sid};
		
		Cursor cursor = context.getContentResolver().query(MessageDynamicColumns.CONTENT_URI,
				null, selection, selectionArgs, null);
		if (cursor == null){
			return false;
		} else if (!cursor.moveToFirst()){
			cursor.close();
			return false;
		}else{
			cursor.close();
			return true;
		}
		
	}
	
	public static void clearImportantFlags(Context context){
		// Only flags with a positive important_endtime that has already passed are cleared. For
		// example, with now=5000, a row with important_endtime 4000 is reset to 0, while rows with
		// 0 or 6000 keep their flag.
		String selection = "did =? and important_endtime>? and important_endtime <? and isimportant =? ";
		String[] selectionArgs = new String[]{App.getInstance2().getUserInfo().getDid(),"0","" + System.currentTimeMillis(),"1"};
		ContentValues values = new ContentValues();
		values.put("isimportant", 0);
		context.getContentResolver().update(MessageDynamicColumns.CONTENT_URI,values, selection, selectionArgs);
	}
	
	public static void deleteExpiredMessages(Context context){
		// endtime 0 rows are never deleted. With now=5000, endtime 3000 is removed, while 0 and
		// 7000 stay.
		String selection = "did =? and endtime>? and endtime <? ";
		String[] selectionArgs = new String[]{App.getInstance2().getUserInfo().getDid(),"0","" + System.currentTimeMillis()};
		
		context.getContentResolver().delete(MessageDynamicColumns.CONTENT_URI, selection, selectionArgs);
	}
}
