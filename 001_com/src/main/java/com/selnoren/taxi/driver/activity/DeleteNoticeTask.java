package com.selnoren.taxi.driver.activity;

import android.os.AsyncTask;

import com.selnoren.taxi.driver.domain.DriverImportantNotice;
import com.selnoren.taxi.driver.view.notice.NoticeStore;

/**
 * 删除一条重要消息，完成后刷新列表
 */
class DeleteNoticeTask extends AsyncTask<Void, Void, DriverImportantNotice> {
	final ImportantNoticeActivity activity;
	final int position;

	DeleteNoticeTask(ImportantNoticeActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	protected DriverImportantNotice doInBackground(Void... params) {
		DriverImportantNotice notice = activity.notices.get(position);
		NoticeStore.delete(notice);
		return notice;
	}

	@Override
	protected void onPostExecute(DriverImportantNotice notice) {
		activity.notices.remove(notice);
		activity.adapter.notifyDataSetChanged();
	}
}
