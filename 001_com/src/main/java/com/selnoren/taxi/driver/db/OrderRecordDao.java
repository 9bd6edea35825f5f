/*
 * Stores and looks up order records in the order_record_locker provider table. Each row holds an
 * orderkey, stime, type, did and creation date. Loading filters by the current user's did and
 * sorts by stime. insertIfAbsent pairs findOrderRecord with insertRecord so that an orderkey is
 * written only once, and deletion goes by the record's _id.
 */
package com.selnoren.taxi.driver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.business.orders.OrderRecord2;

import java.util.ArrayList;
import java.util.List;

public class OrderRecordDao {
	
	/**
	 * page is used as a row count, not an offset. For example, page=20 returns the 20 earliest
	 * rows by stime.
	 */
	public static  List<OrderRecord2> loadOrderRecords(Context context,int page){
		String db = null;
		UserInfo userinfo = App.getInstance2().getUserInfo();
		if(userinfo != null ){
			db = userinfo.getDid();
		}else{
			// Without a user, the filter matches rows stored with an empty did.
			db = "";
		}
		
		String selection = null;
		selection = "did=?";
		
		String []selectionArgs = new String[]{db};
		
		String sortOrder = "stime ASC ";
		sortOrder += " limit " + page;
		
		List<OrderRecord2> list = null;
		Cursor cursor = context.getContentResolver().query(OrderRecordLocker.CONTENT_URI, null, selection, 
				selectionArgs, sortOrder);
		 // A null cursor yields null instead of an empty list.
		 if (cursor != null) {
			 list = new ArrayList<OrderRecord2>();
	            cursor.moveToFirst();
	            while (!cursor.isAfterLast()) {
	                OrderRecord2 tmp = new OrderRecord2(cursor);
	                list.add(tmp);
	                cursor.moveToNext();
	            }
	            cursor.close();
	        }
		return list;
	}
	
	public static void insertRecord(Context context,OrderRecord2 orderRecord){
		if(orderRecord != null){
			ContentValues values = new ContentValues();
			values.put("orderkey", orderRecord.getOrderKey());
			values.put("stime", orderRecord.getStime());
			values.put("type", orderRecord.getType());
			values.put("did", orderRecord.getDid());
			values.put("createdate", orderRecord.getCreateDate());
			context.getContentResolver().insert(OrderRecordLocker.CONTENT_URI, values);
		}
	}
	
	/**
	 * Matches on orderkey alone, across all dids, and returns the row with the earliest stime, or
	 * null.
	 */
	public static OrderRecord2 findOrderRecord(Context context,int orderkey){
		OrderRecord2 record = null;
		String sortOrder = "stime ASC ";
		String selection = "orderkey=?";
		
		String []selectionArgs = new String[]{orderkey+""};
		Cursor cursor =  context.getContentResolver().query(OrderRecordLocker.CONTENT_URI, null, 
				selection, selectionArgs, sortOrder);
		if(cursor != null){
			if(cursor.moveToFirst()){
				record = new OrderRecord2(cursor);
			}
			cursor.close();
		}
		return record;
	}

	public static void insertIfAbsent(Context context ,OrderRecord2 record){
		if(findOrderRecord(context, record.getOrderKey()) == null){
			insertRecord(context, record);
		}
	}
	
	/**
	 * Returns true only when the provider reports at least one row deleted for the record's _id.
	 */
	public static boolean deleteOrderRecord(Context context ,OrderRecord2 record){
		boolean result = false;
		
		if(record != null){
			String selection = " _id=?";
			String []selectionArgs = new String[]{String.valueOf(record.getId())};
			
			if(context.getContentResolver().delete(OrderRecordLocker.CONTENT_URI, selection, selectionArgs)>0){
				result = true;
			}
		}
		return result;
	}
	
}
