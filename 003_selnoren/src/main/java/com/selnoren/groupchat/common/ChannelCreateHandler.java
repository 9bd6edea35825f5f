/*
 * Handles the channel-search reply on the looper it is built with: it parses msg.obj as JSON and,
 * on code 0, stores the result as the app's channel info and broadcasts a channel-info update.
 */
package com.selnoren.groupchat.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.rpc.response.GroupChatCreateChannelResponse;

/**
 * 回调handler
 */
final class ChannelCreateHandler extends Handler {
	private Context context;

	ChannelCreateHandler(Looper looper, Context context) {
		super(looper);
		this.context = context;
	}

	public final void handleMessage(Message msg) {
		GroupChatCreateChannelResponse resultCodes = JsonUtils.fromJson(msg.obj.toString(),
				GroupChatCreateChannelResponse.class);

		if (resultCodes != null && resultCodes.getCode() == 0) {
			App.getApp().setChannelInfo(resultCodes.getResult());

			Intent channelInfoReadyIntent = new Intent("com.selnoren.taxi.driver.action.ACTION_UPDATE_CHANNEL_INFO");
			this.context.sendBroadcast(channelInfoReadyIntent);
		}

		// Cleared whatever the outcome, so ChannelSearchTask can start another search.
		ChannelHelper.refreshing = false;
	}
}
