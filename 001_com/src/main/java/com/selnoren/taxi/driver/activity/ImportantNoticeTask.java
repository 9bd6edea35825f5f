package com.selnoren.taxi.driver.activity;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.driver.response.DriverImportantNoticesResponse;
import com.selnoren.taxi.driver.rpc.DriverService;
import com.selnoren.taxi.driver.rpc.factory.RpcProxyFactory;
import com.selnoren.taxi.driver.rpc.request.ImportantNoticeRequest;

/**
 * 请求重要消息(10101)，结果以 what=10101 交给handler
 */
class ImportantNoticeTask implements Runnable {
	private final ImportantNoticeRequest request;
	private final Handler handler;

	ImportantNoticeTask(ImportantNoticeRequest request, Handler handler) {
		this.request = request;
		this.handler = handler;
	}

	@Override
	public void run() {
		DriverImportantNoticesResponse response = RpcProxyFactory.getInstance()
				.getService(DriverService.class).getImportantNotices(request);
		Message msg = handler.obtainMessage(10101);
		msg.obj = response;
		msg.sendToTarget();
	}
}
