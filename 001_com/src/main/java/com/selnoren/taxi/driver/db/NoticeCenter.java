package com.selnoren.taxi.driver.db;

import android.net.Uri;

/**
 * 通知中心的内容地址（NoticeCenterProvider）
 */
public class NoticeCenter {

	public static class NoticeCenterUris {
		public static final Uri CONTENT_URI = Uri.parse("content://com.selnoren.taxi.driver.NoticeCenter/notice");
	}
}
