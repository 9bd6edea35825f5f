/*
 * Broadcast receiver bound to a team-member stage; on the channel-info update action it asks the
 * stage's driver service to search the channel again, with the reply going to the stage's handler.
 */
package com.selnoren.groupchat.stages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.common.AppLog;
import com.selnoren.groupchat.rpc.request.params.ChannelOrDeviceParams;

final class ChannelUpdateReceiver extends BroadcastReceiver {
	private GroupChatTeamMemberStage stage;
	
	ChannelUpdateReceiver(GroupChatTeamMemberStage stage) {
		this.stage = stage;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		// Only this exact action string triggers a refresh; any other action falls through with no
		// effect.
		if (intent.getAction().equals(
				"com.selnoren.taxi.driver.UPDATE_CHANNEL_INFO")) {
			AppLog.error("=======receive refresh cmd");
			// The current user's cid and did form the request; the result arrives later through
			// stage.mHandler, not here.
			stage.driverService.searchChannel(
					new ChannelOrDeviceParams(
							App.getApp().getUser().getCid(),
							App.getApp().getUser().getDid()),
							stage.mHandler);
		}
	}
}
