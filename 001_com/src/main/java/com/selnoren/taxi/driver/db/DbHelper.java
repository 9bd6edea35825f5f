package com.selnoren.taxi.driver.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 通知中心数据库：notice_center 表（driver.db 已不再保存通知中心）
 */
public class DbHelper extends SQLiteOpenHelper {

	public DbHelper(Context context) {
		super(context, "notice_center.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS notice_center (_id INTEGER PRIMARY KEY, create_time INTEGER, "
				+ "summary TEXT, title TEXT, notice_url TEXT, is_read INTEGER, nid INTEGER, type INTEGER, "
				+ "oid TEXT, uid TEXT, content TEXT, assuming_read INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS notice_center");
		onCreate(db);
	}
}
