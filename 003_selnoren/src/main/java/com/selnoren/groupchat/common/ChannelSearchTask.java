/*
 * Starts a channel search for the logged-in user when channel info is loaded, the given did has no
 * member entry and no search is pending. It sets ChannelHelper.refreshing first. The flag stays
 * set until the handler passed to searchChannel clears it, as ChannelCreateHandler does, or it is
 * cleared here at once when the user or its channel id is missing.
 */
package com.selnoren.groupchat.common;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.selnoren.drivertaxi.media.AppUtils;
import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.model.DriverUser;
import com.selnoren.groupchat.rpc.request.DriverService;
import com.selnoren.groupchat.rpc.request.params.ChannelOrDeviceParams;

final class ChannelSearchTask implements Runnable {
	private Context context;
	private Handler handler;
	private String did;
	private DriverService service;
	private boolean autoSearch;

	ChannelSearchTask(String did, boolean autoSearch, Context context, DriverService service, Handler handler) {
		this.did = did;
		this.autoSearch = autoSearch;
		this.context = context;
		this.service = service;
		this.handler = handler;
	}

	public final void run() {
		if (App.getApp().getChannelInfo() != null
				&& App.getApp().getChannelInfo().getGroupChatMemberByDid(did) == null
				&& !ChannelHelper.refreshing) {
			ChannelHelper.refreshing = true;

			// autoSearch only controls this progress toast.
			if (autoSearch)
				AppUtils.showToast(context, "正在获取司机信息");

			DriverUser duser = App.getApp().getUser();
			if (duser != null && !TextUtils.isEmpty(duser.getChannelId())) {
				ChannelHelper.refreshing = true;
				ChannelOrDeviceParams params = new ChannelOrDeviceParams(
						duser.getChannelId(), duser.getDid());
				service.searchChannel(params, handler);
			} else {
				ChannelHelper.refreshing = false;
			}

		}
	}
}
