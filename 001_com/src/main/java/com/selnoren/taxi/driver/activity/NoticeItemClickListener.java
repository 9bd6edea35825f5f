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

	NoticeItemClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImportantNoticeAdapter adapter = (ImportantNoticeAdapter) parent.getAdapter();
		DriverImportantNotice notice = adapter.getItem(position);
		NoticeStore.markRead(notice);
		adapter.notifyDataSetChanged();
		WebViewActivity.startWebViewActivity(activity, notice.getTitle(), notice.getUrl());
	}
}
