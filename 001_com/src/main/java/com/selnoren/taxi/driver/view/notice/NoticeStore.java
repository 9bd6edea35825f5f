package com.selnoren.taxi.driver.view.notice;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.domain.DriverImportantNotice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 重要消息的本地保存（SharedPreferences），按消息ID去重，新消息在前
 */
public class NoticeStore {

	private static final String PREFS_NAME = "notice_store";
	private static final String KEY_NOTICES = "notices";

	private static SharedPreferences getPreferences() {
		return App.getInstance2().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static int getInt(String key) {
		return getPreferences().getInt(key, 0);
	}

	public static void putInt(String key, int value) {
		getPreferences().edit().putInt(key, value).commit();
	}

	public static synchronized List<DriverImportantNotice> getNotices() {
		List<DriverImportantNotice> notices = new ArrayList<DriverImportantNotice>();
		try {
			JSONArray array = new JSONArray(getPreferences().getString(KEY_NOTICES, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				DriverImportantNotice notice = new DriverImportantNotice();
				notice.setNid(obj.optInt("nid"));
				notice.setTitle(obj.optString("title"));
				notice.setSummary(obj.optString("summary"));
				notice.setCtime(obj.optLong("ctime"));
				notice.setUrl(obj.optString("url"));
				notice.setIsRead(obj.optInt("isRead"));
				notices.add(notice);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return notices;
	}

	private static void saveNotices(List<DriverImportantNotice> notices) {
		JSONArray array = new JSONArray();
		try {
			for (DriverImportantNotice notice : notices) {
				JSONObject obj = new JSONObject();
				obj.put("nid", notice.getNid());
				obj.put("title", notice.getTitle());
				obj.put("summary", notice.getSummary());
				obj.put("ctime", notice.getCtime());
				obj.put("url", notice.getUrl());
				obj.put("isRead", notice.getIsRead());
				array.put(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		getPreferences().edit().putString(KEY_NOTICES, array.toString()).commit();
	}

	/**
	 * 加入新消息，已有的消息ID不重复加入
	 */
	public static synchronized void addNotices(List<DriverImportantNotice> received) {
		List<DriverImportantNotice> notices = getNotices();
		List<DriverImportantNotice> added = new ArrayList<DriverImportantNotice>();
		for (DriverImportantNotice notice : received) {
			boolean known = false;
			for (DriverImportantNotice item : notices) {
				if (item.getNid() == notice.getNid()) {
					known = true;
					break;
				}
			}
			if (!known) {
				added.add(notice);
			}
		}
		added.addAll(notices);
		saveNotices(added);
	}

	public static synchronized boolean isRead(DriverImportantNotice notice) {
		for (DriverImportantNotice item : getNotices()) {
			if (item.getNid() == notice.getNid()) {
				return item.getIsRead() == 1;
			}
		}
		return notice.getIsRead() == 1;
	}

	public static synchronized int getUnreadCount() {
		int count = 0;
		for (DriverImportantNotice notice : getNotices()) {
			if (notice.getIsRead() == 0) {
				count++;
			}
		}
		return count;
	}

	public static synchronized void markRead(DriverImportantNotice notice) {
		notice.setIsRead(1);
		List<DriverImportantNotice> notices = getNotices();
		for (DriverImportantNotice item : notices) {
			if (item.getNid() == notice.getNid()) {
				item.setIsRead(1);
			}
		}
		saveNotices(notices);
	}

	public static synchronized void delete(DriverImportantNotice notice) {
		List<DriverImportantNotice> notices = getNotices();
		for (int i = notices.size() - 1; i >= 0; i--) {
			if (notices.get(i).getNid() == notice.getNid()) {
				notices.remove(i);
			}
		}
		saveNotices(notices);
	}
}
