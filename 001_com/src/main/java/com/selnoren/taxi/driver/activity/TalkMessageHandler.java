/*
 * Handles two message kinds for the talk activity: 10001 carries a NotifyInfo that is shown at
 * once as a top message, and 60011 carries a JSON string that is parsed into a
 * ChannelTopMessageBean whose infos and ctime are added when its code is 0.
 */
package com.selnoren.taxi.driver.activity;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.driver.response.ChannelTopMessageBean;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.Logger;

import java.util.ArrayList;

class TalkMessageHandler extends Handler {
	
	final ChannelTalkActivity activity;
	
	TalkMessageHandler(ChannelTalkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 10001: {
				ChannelTopMessageBean.NotifyInfo info = (ChannelTopMessageBean.NotifyInfo) message.obj;
				this.activity.showTopMessageView(info);
				break;
			}
			case 60011:
				// Logs the raw payload before parsing.
				Logger.error("====" + message.obj);
				try {
					// A non-string obj, unparsable JSON, or a null bean or result throws here or
					// below, and the empty catch drops the message.
					ChannelTopMessageBean bean = JsonUtils.fromJson((String) message.obj, ChannelTopMessageBean.class);
					// Any code other than 0 leaves the activity untouched.
					if (bean.getCode() == 0) {
						ChannelTopMessageBean.Result result = bean.getResult();
						ArrayList<ChannelTopMessageBean.NotifyInfo> infos = result.getInfos();
						this.activity.addTopMessage(infos, result.getCtime());
					}
				} catch (Exception e) {
					// any failure while reading the payload is ignored
				}
				break;
			default:
				break;
		}
	}
}
