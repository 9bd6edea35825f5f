package com.selnoren.taxi.driver.manager.noticecenter;

import android.content.Context;
import android.content.Intent;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.db.NoticeDao;
import com.selnoren.taxi.driver.domain.DriverImportantNotice;
import com.selnoren.taxi.driver.domain.NoticeCenterDomain;
import com.selnoren.taxi.driver.response.DriverImportantNoticesResponse;
import com.selnoren.taxi.driver.rpc.DriverService;
import com.selnoren.taxi.driver.rpc.factory.RpcProxyFactory;
import com.selnoren.taxi.driver.rpc.request.ImportantNoticeRequest;

/**
 * 拉取新通知(10101)：存入通知中心，在状态栏提示，并广播通知中心变化
 */
public class NoticeFetcher implements Runnable {

	private static final String KEY_LAST_NID = "sp_notice_did_center_page";

	private static final int FETCH_COUNT = 20;

	@Override
	public void run() {
		Context context = App.getInstance2();
		UserInfo userInfo = App.getInstance2().getUserInfo();
		if (userInfo == null) {
			return;
		}
		int lastNid = context.getSharedPreferences("notice_store", Context.MODE_PRIVATE).getInt(KEY_LAST_NID, 0);
		ImportantNoticeRequest request = new ImportantNoticeRequest();
		request.setDid(userInfo.getDid());
		request.setNid(lastNid);
		request.setCount(FETCH_COUNT);
		DriverImportantNoticesResponse response = RpcProxyFactory.getInstance().getService(DriverService.class)
				.getImportantNotices(request);
		if (response == null || response.getCode() != 0 || response.getResult() == null
				|| response.getResult().getSysInfo() == null) {
			return;
		}
		int received = 0;
		for (DriverImportantNotice item : response.getResult().getSysInfo()) {
			lastNid = Math.max(lastNid, item.getNid());
			if (NoticeDao.exists(context, item.getNid())) {
				continue;
			}
			NoticeCenterDomain notice = new NoticeCenterDomain();
			notice.setNid(item.getNid());
			notice.setTitle(item.getTitle());
			notice.setSummary(item.getSummary());
			notice.setNotice_url(item.getUrl());
			notice.setCreate_time(item.getCtime());
			notice.setUid(userInfo.getDid());
			NoticeDao.insert(context, notice);

			NoticeCenterNotifyManager.NoticeData data = new NoticeCenterNotifyManager.NoticeData();
			data.nid = item.getNid();
			data.title = item.getTitle();
			data.summary = item.getSummary();
			data.url = item.getUrl();
			NoticeCenterNotifyManager.getInstance().showNotice(data);
			received++;
		}
		context.getSharedPreferences("notice_store", Context.MODE_PRIVATE).edit().putInt(KEY_LAST_NID, lastNid).commit();
		if (received > 0) {
			Intent intent = new Intent("PUSH_SYSTEM_MSG_NOTICECENTER");
			intent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
			context.sendBroadcast(intent);
		}
	}
}
