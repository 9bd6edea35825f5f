package com.selnoren.taxi.driver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selnoren.taxi.driver.domain.NoticeCenterDomain;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知中心的读写，经由 NoticeCenterProvider
 */
public class NoticeDao {

	/** 最多保留的通知数 */
	private static final int MAX_NOTICES = 50;

	public static void insert(Context context, NoticeCenterDomain notice) {
		ContentValues values = new ContentValues();
		values.put("nid", notice.getNid());
		values.put("type", notice.getType());
		values.put("title", notice.getTitle());
		values.put("summary", notice.getSummary());
		values.put("notice_url", notice.getNotice_url());
		values.put("create_time", notice.getCreate_time());
		values.put("is_read", notice.getIs_read());
		values.put("assuming_read", notice.getAssuming_read());
		values.put("uid", notice.getUid());
		values.put("oid", notice.getOid());
		values.put("content", notice.getContent());
		context.getContentResolver().insert(NoticeCenter.NoticeCenterUris.CONTENT_URI, values);
	}

	public static boolean exists(Context context, int nid) {
		Cursor cursor = context.getContentResolver().query(NoticeCenter.NoticeCenterUris.CONTENT_URI,
				new String[] { "nid" }, "nid=?", new String[] { String.valueOf(nid) }, null);
		boolean result = false;
		if (cursor != null) {
			result = cursor.getCount() > 0;
			cursor.close();
		}
		return result;
	}

	/**
	 * 按时间倒序取出全部通知
	 */
	public static List<NoticeCenterDomain> queryNotices(Context context) {
		List<NoticeCenterDomain> notices = new ArrayList<NoticeCenterDomain>();
		Cursor cursor = context.getContentResolver().query(NoticeCenter.NoticeCenterUris.CONTENT_URI,
				new String[] { "_id", "nid", "type", "title", "summary", "notice_url", "create_time",
						"is_read", "assuming_read", "uid", "oid", "content" }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				NoticeCenterDomain notice = new NoticeCenterDomain();
				notice.setId(cursor.getInt(0));
				notice.setNid(cursor.getInt(1));
				notice.setType(cursor.getInt(2));
				notice.setTitle(cursor.getString(3));
				notice.setSummary(cursor.getString(4));
				notice.setNotice_url(cursor.getString(5));
				notice.setCreate_time(cursor.getLong(6));
				notice.setIs_read(cursor.getInt(7));
				notice.setAssuming_read(cursor.getInt(8));
				notice.setUid(cursor.getString(9));
				notice.setOid(cursor.getString(10));
				notice.setContent(cursor.getString(11));
				notices.add(notice);
			}
			cursor.close();
		}
		return notices;
	}

	public static int countUnread(Context context) {
		Cursor cursor = context.getContentResolver().query(NoticeCenter.NoticeCenterUris.CONTENT_URI,
				new String[] { "nid" }, "is_read=?", new String[] { "0" }, null);
		int count = 0;
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}

	/**
	 * 只保留最新的通知
	 */
	public static void cleanUp(Context context) {
		List<NoticeCenterDomain> notices = queryNotices(context);
		for (int i = MAX_NOTICES; i < notices.size(); i++) {
			context.getContentResolver().delete(NoticeCenter.NoticeCenterUris.CONTENT_URI, "_id=?",
					new String[] { String.valueOf(notices.get(i).getId()) });
		}
	}

	public static void markRead(Context context) {
		ContentValues values = new ContentValues();
		values.put("is_read", 1);
		context.getContentResolver().update(NoticeCenter.NoticeCenterUris.CONTENT_URI, values, "is_read=?",
				new String[] { "0" });
	}
}
