/*
 * Handler for MainStage's top-message banner: 10001 carries a ready NotifyInfo that is shown at
 * once, and 60011 carries a JSON reply whose info list and ctime go to scheduleTopMessages.
 */
package com.selnoren.groupchat.stages;

import android.os.Handler;
import android.os.Message;

import com.selnoren.groupchat.common.AppLog;
import com.selnoren.groupchat.common.JsonUtils;
import com.selnoren.groupchat.rpc.response.ChannelTopMessageBean;
import com.selnoren.groupchat.rpc.response.ChannelTopMessageBean.NotifyInfo;
import com.selnoren.groupchat.rpc.response.ChannelTopMessageBean.Result;

import java.util.ArrayList;

final class TopMessageHandler extends Handler {
	private MainStage stage;

	TopMessageHandler(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 10001:
			// Here obj must already be a NotifyInfo object, not JSON.
			NotifyInfo info = (NotifyInfo) message.obj;
			MainStage.showTopMessage(stage, info);
			break;
		case 60011:
			AppLog.error("====" + message.obj);
			try {
				// A null parse result or a null result throws inside this try and lands in the
				// catch, so nothing is scheduled.
				ChannelTopMessageBean topMessage = JsonUtils.fromJson((String) message.obj, ChannelTopMessageBean.class);
				if (topMessage.getCode() == 0) {
					Result result = topMessage.getResult();
					ArrayList<NotifyInfo> messages = result.getInfos();
					// ctime is passed with the list, so scheduling can be measured against the
					// reply's time.
					stage.scheduleTopMessages(messages, result.getCtime());
				}
			} catch (Exception e) {
				// malformed responses are ignored
			}
			break;
		default:
			break;
		}
	}
}
