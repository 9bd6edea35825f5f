package com.selnoren.taxi.driver.service;

import android.os.Handler;
import android.os.Message;

/**
 * 每5分钟拉取一次通知，共6次，之后停止服务
 */
class RollHandler extends Handler {
	final RollService service;

	RollHandler(RollService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != service.rollMessage) {
			return;
		}
		if (service.isNetworkConnected(service)) {
			service.pollingManager.submit(service.noticeFetcher);
		}
		service.rollCount++;
		if (service.rollCount < 6) {
			sendEmptyMessageDelayed(service.rollMessage, 5 * 60 * 1000);
		} else {
			service.stopSelf();
		}
	}
}
