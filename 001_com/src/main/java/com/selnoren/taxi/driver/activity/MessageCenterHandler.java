package com.selnoren.taxi.driver.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 1: 消息加载后显示删除提示，2: 隐藏删除提示
 */
class MessageCenterHandler extends Handler {
	final MessageCenterActivity activity;

	MessageCenterHandler(MessageCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MessageCenterActivity.refreshWhat:
			activity.showDeleteHint();
			break;
		case MessageCenterActivity.hideHintWhat:
			activity.hideDeleteHint();
			break;
		}
	}
}
