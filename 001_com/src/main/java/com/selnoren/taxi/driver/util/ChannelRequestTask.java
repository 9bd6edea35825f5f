/*
 * Runnable posted on the main looper by GroupChatUtil.requestChannelInfo that sends
 * queryChannelInfo only when a channel is known, did is not a member of it, no query is already in
 * flight and the driver has a channel id. It sets GroupChatUtil.loading before sending, and
 * ChannelInfoHandler, passed in as resultHandler, clears it when the reply arrives.
 */
package com.selnoren.taxi.driver.util;

import android.os.Handler;
import android.text.TextUtils;

import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.util.ToastUtil;

final class ChannelRequestTask implements Runnable {
	final String did;
	final boolean showLoading;
	final Handler resultHandler;

	ChannelRequestTask(String did, boolean showLoading, Handler resultHandler) {
		this.did = did;
		this.showLoading = showLoading;
		this.resultHandler = resultHandler;
	}

	@Override
	public void run() {
		// With no channel info at all, no request is sent.
		if (App.getInstance2().getChannelInfo() != null) {
			if (App.getInstance2().getChannelInfo().findMember(did) == null) {
				if (!GroupChatUtil.loading) {
					if (showLoading) {
						// The toast shows even when the query below is not sent, for example with
						// no user or an empty cid.
						ToastUtil.showToast(App.getInstance2(), R.string.loading_channel_info);
					}
					UserInfo info = App.getInstance2().getUserInfo();
					if (info != null) {
						// query from server
						DriverUser user = info.getDriverInfo();
						if (!TextUtils.isEmpty(user.getCid())) {
							GroupChatUtil.loading = true;
							DriverApi.getInstance().queryChannelInfo(info.getDid(), user.getCid(), resultHandler);
						}
					}
				}
			}
		}
	}
}
