/*
 * Main-looper handler that parses a queryChannelInfo reply, stores its channel on App and
 * broadcasts ACTION_UPDATE_CHANNEL_INFO carrying the TaxiApp hash code. It also clears
 * GroupChatUtil.loading, which ChannelRequestTask sets before sending the query.
 */
package com.selnoren.taxi.driver.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.response.GroupChatCreateChannelResponse;
import com.selnoren.taxi.util.JsonUtils;

/**
 * Receives the queryChannelInfo reply on the main looper.
 */
final class ChannelInfoHandler extends Handler {
	ChannelInfoHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		GroupChatCreateChannelResponse response = JsonUtils.fromJson(msg.obj.toString(),
				GroupChatCreateChannelResponse.class);
		// A failed parse or a nonzero code keeps the current channel and sends no broadcast.
		if (response != null && response.getCode() == 0) {
			App.getInstance2().setChannelInfo(response.getResult());
			Intent intent = new Intent("com.selnoren.taxi.driver.action.ACTION_UPDATE_CHANNEL_INFO");
			intent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
			App.getInstance2().sendBroadcast(intent);
		}
		// Cleared on every reply, success or not, so ChannelRequestTask can send the next query.
		GroupChatUtil.loading = false;
	}
}
