/*
 * Stores a driver's list of ongoing tasks through a content provider, with the DID column as the
 * key. replaceAll removes every row for the driver and bulk-inserts the new list, and loadByDid
 * reads the rows back in _id order, so a load returns the tasks in the order they were last saved.
 * toContentValues and fromCursor mirror each other: the RVALUES list is written as JSON, and an
 * empty string stands for a null list, which fromCursor turns back into null.
 */
package com.selnoren.taxi.driver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.selnoren.taxi.driver.domain.OngoingTaskBean;
import com.selnoren.taxi.driver.domain.OngoingTaskUnitBean;
import com.selnoren.taxi.driver.utils.common.ErrorReporter;
import com.selnoren.taxi.util.JsonUtils;

import java.util.ArrayList;

public class OngoingTaskDb {
	
	/**
	 * Maps one task to one row; the DID column comes from the did argument, not from any field of
	 * the task.
	 */
	private static ContentValues toContentValues(OngoingTaskBean task, String did){
		ContentValues values=new ContentValues();
		values.put("tid", task.getTid());
		values.put("type", task.getType());
		values.put("title", task.getTitle());
		values.put("reward", task.getReward());
		values.put("progress", task.getProgress());
		values.put("state", task.getState());
		values.put("PVALUE", task.getPvalue());
		// A null unit list is stored as an empty string, which fromCursor recognises and turns
		// back into null.
		if(null==task.getRvalues()){
			values.put("RVALUES", "");
		}else{
			values.put("RVALUES", JsonUtils.toJson(task.getRvalues()));
		}
		
		values.put("DID", did);
		return values;
	}
	
	private static OngoingTaskBean fromCursor(Cursor cursor){
		
		OngoingTaskBean task=new OngoingTaskBean();
		task.setTid(cursor.getString(cursor.getColumnIndex("tid")));
		task.setType(cursor.getInt(cursor.getColumnIndex("type")));
		task.setTitle(cursor.getString(cursor.getColumnIndex("title")));
		task.setReward(cursor.getString(cursor.getColumnIndex("reward")));
		task.setProgress(cursor.getString(cursor.getColumnIndex("progress")));
		task.setState(cursor.getInt(cursor.getColumnIndex("state")));
		task.setPvalue(cursor.getInt(cursor.getColumnIndex("PVALUE")));
		String rvalues = cursor.getString(cursor.getColumnIndex("RVALUES"));
		// Both an SQL NULL and the empty string written by toContentValues come back as a null
		// list, not an empty one.
		if(TextUtils.isEmpty(rvalues)){
			task.setRvalues(null);
		}else{
			task.setRvalues((ArrayList<OngoingTaskUnitBean>) JsonUtils.fromJson(rvalues, JsonUtils.buildParametricType(ArrayList.class, OngoingTaskUnitBean.class)));
		}
		return task;
	}
	
	public static void deleteByDid(Context context, String did){
		// Any failure is reported and swallowed, so replaceAll goes on to insert even if this
		// delete threw.
		try {
			context.getContentResolver().delete(TaskTable.CONTENT_URI, "DID=? ", new String[]{did});
		} catch (Exception e) {
			new ErrorReporter(e).report();
		}
		
	}
	
	public static void replaceAll(ArrayList<OngoingTaskBean> tasks, Context context, String did){
		// With an empty did nothing is deleted or written, because the rows would have no owner.
		if(TextUtils.isEmpty(did)){
			return;
		}
		// The delete runs before the empty check, so passing a null or empty list clears the
		// driver's tasks.
		deleteByDid(context, did);
		if(null==tasks||tasks.isEmpty()){
			return;
		}
		ContentValues[] cvs = new ContentValues[tasks.size()];
		
		for(int i=0;i<tasks.size();i++){
			OngoingTaskBean bean = tasks.get(i);
			cvs[i]=toContentValues(bean, did);
		}
		context.getContentResolver().bulkInsert(TaskTable.CONTENT_URI, cvs);
	}
	public static ArrayList<OngoingTaskBean> loadByDid(Context context, String did){
		if(TextUtils.isEmpty(did)){
			return null;
		}
		// Sorting by _id gives insertion order, which matches the list order of the last
		// bulkInsert.
		String sortOrder = " _id";
		Cursor cursor = context.getContentResolver().query(TaskTable.CONTENT_URI, null, "DID=? ", new String[]{did}, sortOrder);
		
		ArrayList<OngoingTaskBean> tasks=new ArrayList<OngoingTaskBean>();
		if(null==cursor){
			return tasks;
		}
		// An empty cursor is closed and gives an empty list, a null cursor also gives an empty
		// list, and only an empty did returns null.
		if(cursor.getCount()==0){
			cursor.close();
			return tasks;
		}
		while(cursor.moveToNext()){
			OngoingTaskBean task = fromCursor(cursor);
			tasks.add(task);
		}
		cursor.close();
		return tasks;
		
	}
}
