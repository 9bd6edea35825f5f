/*
 * Accesses the records table through its content provider. Most reads go through queryRecords,
 * which adds a default sort order, and inserts go through withDefaults so every column has a
 * value. Unread counts sum newmsg_count for the session user's type-1 rows. clearExpiredUnread
 * zeroes those counters once a row is older than the getExpiryOffset window. Per-order lookups
 * match user_id against the current did and take the row with the highest _id.
 */
package com.selnoren.taxi.driver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.records.PassengerEvalBean;

public class RecordsDao {
	
	/**
	 * 获取所有未读的数量
	 */
	public static int getUnreadCount(Context context){
		// The aggregate gives a single row whose first column is the summed count, which is read
		// by index below.
		String[] projection = new String[]{"sum (newmsg_count) as unread"};
		String selection = "user_id=? and " +
				"type=? and " +
				"newmsg_count!=?";
		String[] selectionArgs = new String[]{App.getInstance2().getSession().getUserId(), String.valueOf(1), "0"};
		
		Cursor cursor = queryRecords(context, projection, selection, selectionArgs, null);
		int unread = 0;
		if(cursor != null){
			if(cursor.getCount() != 0 && cursor.moveToFirst()){
				unread = cursor.getInt(0);
			}
			cursor.close();
		}
		return unread;
	}
	
	public static int updateRecords(Context context, ContentValues values, String where,
			String[] selectionArgs) {
		return context.getContentResolver().update(RecordsTable.CONTENT_URI, 
				values, where, selectionArgs);
	}
	
	/**
	 * 获取某个订单未读的数量
	 */
	public static int getUnreadCountForOrder(Context context, String orderId){
		String[] projection = new String[]{"sum (newmsg_count) as unread"};
		String selection = "user_id=? and " +
				"type=? and " +
				"newmsg_count!=? and " + 
				"order_id=?";
		String[] selectionArgs = new String[]{App.getInstance2().getSession().getUserId(), String.valueOf(1), "0", orderId};
		
		Cursor cursor = queryRecords(context, projection, selection, selectionArgs, null);
		int unread = 0;
		if(cursor != null){
			if(cursor.getCount() != 0 && cursor.moveToFirst()){
				unread = cursor.getInt(0);
			}
			cursor.close();
		}
		return unread;
	}

	/**
	 * Copies the input so the caller's object is not changed. Only missing keys are filled, so
	 * caller values win. For example, passing only order_id gives type 1, newmsg_count 0, source
	 * "4", and created, updated and stime all set to the same current millisecond.
	 */
	private static ContentValues withDefaults(ContentValues values){
		ContentValues _values = values != null ? new ContentValues(values) : new ContentValues();
		Long now = System.currentTimeMillis();
		if(!_values.containsKey("created"))_values.put("created", now);
		if(!_values.containsKey("updated"))_values.put("updated", now);
		if(!_values.containsKey("type"))_values.put("type", 1);
		if(!_values.containsKey("order_type"))_values.put("order_type", 0);
		if(!_values.containsKey("order_id"))_values.put("order_id", "");
		if(!_values.containsKey("user_id"))_values.put("user_id", "");
		if(!_values.containsKey("target_uid"))_values.put("target_uid", "");
		if(!_values.containsKey("consume"))_values.put("consume", 0);
		if(!_values.containsKey("balance"))_values.put("balance", 0);
		if(!_values.containsKey("name"))_values.put("name", "");
		if(!_values.containsKey("level"))_values.put("level", 0);
		
		if(!_values.containsKey("lbr"))_values.put("lbr", 0);
		if(!_values.containsKey("mobile"))_values.put("mobile", 0);
		if(!_values.containsKey("from_loc"))_values.put("from_loc", "");
		if(!_values.containsKey("to_loc"))_values.put("to_loc", "");
		if(!_values.containsKey("lat"))_values.put("lat", 0);
		if(!_values.containsKey("lng"))_values.put("lng", 0);
		if(!_values.containsKey("car_polling"))_values.put("car_polling", 0);
		if(!_values.containsKey("tip"))_values.put("tip", 0);
		if(!_values.containsKey("promote"))_values.put("promote", 0);
		if(!_values.containsKey("evaluate"))_values.put("evaluate", 0);
		if(!_values.containsKey("newmsg_count"))_values.put("newmsg_count", 0);
		if(!_values.containsKey("stime"))_values.put("stime", now);
		if(!_values.containsKey("source"))_values.put("source", "4");
		if(!_values.containsKey("sndurl"))_values.put("sndurl", "");
		if(!_values.containsKey("hasnotify"))_values.put("hasnotify", 0);
		if(!_values.containsKey("ecp"))_values.put("ecp", 0);
		if(!_values.containsKey("mobileStr"))_values.put("mobileStr", "");
		if(!_values.containsKey("country_code"))_values.put("country_code", "");
		if(!_values.containsKey("note"))_values.put("note", "");
		if(!_values.containsKey("features"))_values.put("features", 0);
		if(!_values.containsKey("action"))_values.put("action", 0);
		if(!_values.containsKey("conmenttext"))_values.put("conmenttext", "");
		if(!_values.containsKey("lastconmentType"))_values.put("lastconmentType", 0);
		return _values;
	}

	public static Cursor queryRecords(Context context, String[] projection, String selection ,
			String[] selectionArgs , String sortOrder){
		// With no sort order given, rows come sorted by type ascending and then by most recently
		// updated.
		if(TextUtils.isEmpty(sortOrder)){
			sortOrder = "type ASC, updated DESC";
		}
		return context.getContentResolver().query(
				RecordsTable.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
	}
	
	public static Uri insertRecord(Context context, ContentValues values){
		return context.getContentResolver().insert(
				RecordsTable.CONTENT_URI, withDefaults(values));
	}

	/**
	 * Returns a quoted SQLite datetime modifier that is concatenated straight into SQL. The window
	 * is 5 minutes when devModeEnabled is set, otherwise 12 hours.
	 */
	private static String getExpiryOffset(){
		if(TaxiApp.devModeEnabled){
			return "'-5 minute'";
		}
		return "'-12 hour'";
	}
	
	/**
	 * 更新订单评论
	 */
	public static void updateEvaluation(Context context, PassengerEvalBean bean){
		if(bean == null || TextUtils.isEmpty(bean.getOid())){
			return;
		}
		// Every row with this order_id gets the same evaluation values.
		String where = "order_id=?";
		String[] selectionArgs = new String[]{bean.getOid()};
		ContentValues values = new ContentValues();
		values.put("pevalicontag", bean.getPevalicontag());
		values.put("pevalres", bean.getPevalres());
		updateRecords(context, values, where, selectionArgs);
	}
	
	/**
	 * 清除过期未读
	 * 注: 只清除未读属性, 不清除记录
	 */
	public static int clearExpiredUnread(Context context){
		String offset = getExpiryOffset();
		// created and stime are in milliseconds, so they are divided by 1000 for SQLite's
		// unixepoch. A row counts as expired if either time is older than now minus the offset.
		// For example, with the 12-hour window, a record created 13 hours ago has its newmsg_count
		// reset to 0.
		String selection = "user_id=? and " +
				"type=? and " +
				"newmsg_count!=? " + " and " +
				"(datetime('now'," + offset + ",'localtime')>datetime(created/1000" + ",'unixepoch','localtime') or " +
				"datetime('now'," + offset + ",'localtime')>datetime(stime/1000" + ",'unixepoch','localtime'))";
				
		String[] selectionArgs = new String[]{App.getInstance2().getSession().getUserId(), String.valueOf(1), "0"};
		ContentValues values = new ContentValues();
		values.put("newmsg_count", 0);
		// Returns the number of rows whose unread count was cleared.
		return updateRecords(context, values, selection, selectionArgs);
	}
	
	/**
	 * 获取乘客评论信息
	 */
	public static PassengerEvalBean getPassengerEval(Context context, String oid){
		if(TextUtils.isEmpty(oid)){
			return null;
		}
		PassengerEvalBean result = null;
		String[] selectionArgs = new String[]{oid};
		
		// Uses the default sort, so the first row is taken by type and then the latest update.
		Cursor cursor = queryRecords(context, new String[]{"pevalicontag",
				"pevalres"}, "order_id=?", selectionArgs, null);
		if(cursor != null){
			if(cursor.moveToFirst()){
				result = new PassengerEvalBean(oid, 
						cursor.getInt(cursor.getColumnIndex("pevalicontag")), 
						cursor.getString(cursor.getColumnIndex("pevalres")));
			}
			cursor.close();
		}
		return result;
	}
	
	/**
	 * 获取乘客评价级别
	 */
	public static int getEvaluate(Context context, String oid){
		if(App.getInstance2().getUserInfo() == null 
				|| TextUtils.isEmpty(App.getInstance2().getUserInfo().getDid())){
			return -1;
		}
		int result = -1;
		String selection = "order_id=?  and user_id=? ";
		String[] selectionArgs = new String[]{oid, App.getInstance2().getUserInfo().getDid()};
		
		Cursor cursor = queryRecords(context, new String[]{"evaluate"},
				selection, selectionArgs, "_id DESC");
		
		if(cursor != null){
			if(cursor.moveToFirst()){
				result = cursor.getInt(cursor.getColumnIndex("evaluate"));
				cursor.close();
			}else{
				cursor.close();
			}
		}
		return result;
	}
	
	/**
	 * 使用当前用户和订单ID获取OrderInfo
	 */
	public static OrderInfo getOrderInfo(Context context, String oid){
		if(App.getInstance2().getUserInfo() == null 
				|| TextUtils.isEmpty(App.getInstance2().getUserInfo().getDid())){
			return null;
		}
		OrderInfo result = null;
		String selection = "order_id=? and user_id=? ";
		
		String[] selectionArgs = new String[]{oid, App.getInstance2().getUserInfo().getDid()};
		
		Cursor cursor = queryRecords(context, null, selection, selectionArgs, "_id DESC");
		
		if(cursor != null){
			if(cursor.moveToFirst()){
				result = new OrderInfo(cursor);
				cursor.close();
			}else{
				cursor.close();
			}
		}
		return result;
		
	}
	
	/**
	 * 使用当前用户和订单ID获取Name
	 */
	public static String getPassengerName(Context context, String oid){
		if(App.getInstance2().getUserInfo() == null 
				|| TextUtils.isEmpty(App.getInstance2().getUserInfo().getDid())){
			return "";
		}
		String result = "";
		String selection = "order_id=? and user_id=? ";
		String[] selectionArgs = new String[]{oid, App.getInstance2().getUserInfo().getDid()};
		
		Cursor cursor = queryRecords(context, new String[]{"name"},
				selection, selectionArgs, "_id DESC");
		if(cursor == null){
			return result;
		}
		
		if(cursor.moveToFirst()){
			result = cursor.getString(cursor.getColumnIndex("name"));
			cursor.close();
		}else{
			cursor.close();
		}
		return result;
	}
	
}
