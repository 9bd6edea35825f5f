package com.selnoren.taxi.driver.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.selnoren.taxi.driver.adapter.ImportantNoticeAdapter;
import com.selnoren.taxi.driver.domain.DriverImportantNotice;
import com.selnoren.taxi.driver.view.notice.NoticeStore;

/**
 * 打开重要消息的页面并标记为已读
 */
class NoticeItemClickListener implements AdapterView.OnItemClickListener {
	final Activity activity;
	final ImportantNoticeAdapter adapter;

	NoticeItemClickListener(Activity activity, ImportantNoticeAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DriverImportantNotice notice = adapter.getItem(position);
		NoticeStore.markRead(notice);
		adapter.notifyDataSetChanged();
		WebViewActivity.startWebViewActivity(activity, notice.getTitle(), notice.getUrl());
	}
}
