package com.selnoren.taxi.driver.activity;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.driver.domain.DriverImportantNotice;
import com.selnoren.taxi.driver.response.DriverImportantNoticesResponse;
import com.selnoren.taxi.driver.view.notice.NoticeStore;

import java.util.List;

/**
 * 处理重要消息请求(10101)的结果：新消息存入NoticeStore并刷新列表
 */
class ImportantNoticeHandler extends Handler {
	final ImportantNoticeActivity activity;

	ImportantNoticeHandler(ImportantNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 10101) {
			return;
		}
		activity.hideDialog();
		DriverImportantNoticesResponse response = (DriverImportantNoticesResponse) msg.obj;
		if (response == null || response.getCode() != 0 || response.getResult() == null
				|| response.getResult().getSysInfo() == null) {
			return;
		}
		List<DriverImportantNotice> received = response.getResult().getSysInfo();
		int lastId = NoticeStore.getInt("sp_notice_did_assist_page");
		for (DriverImportantNotice notice : received) {
			lastId = Math.max(lastId, notice.getNid());
		}
		NoticeStore.addNotices(received);
		NoticeStore.putInt("sp_notice_did_assist_page", lastId);
		activity.notices.clear();
		activity.notices.addAll(NoticeStore.getNotices());
		activity.adapter.notifyDataSetChanged();
	}
}
