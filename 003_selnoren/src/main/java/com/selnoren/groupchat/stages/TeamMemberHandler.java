/*
 * Handler for the team-member stage that decodes JSON replies by message code. 60005 is the quit
 * reply: on success it clears channel data, removes the channel from app state and from the user,
 * and navigates to the driver-group screen. 60006 replaces the channel info and redraws, 60003
 * flips the lock state locally, and 2015 refreshes the list.
 */
package com.selnoren.groupchat.stages;

import android.os.Handler;
import android.os.Message;

import com.selnoren.drivertaxi.media.AppUtils;
import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.bridge.Anims;
import com.selnoren.groupchat.common.ChannelHelper;
import com.selnoren.groupchat.common.JsonUtils;
import com.selnoren.groupchat.model.DriverUser;
import com.selnoren.groupchat.rpc.response.GroupChatCreateChannelResponse;
import com.selnoren.groupchat.rpc.response.ResponseBean;

final class TeamMemberHandler extends Handler {
	private GroupChatTeamMemberStage stage;

	TeamMemberHandler(GroupChatTeamMemberStage stage) {
		this.stage = stage;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 60005:
			// Progress is dismissed before parsing, so it closes for a success, an error code and
			// an unparseable reply alike.
			stage.dismissProgress();
			ResponseBean response = JsonUtils.fromJson((String) message.obj,
					ResponseBean.class);
			if (response != null) {
				if (response.getCode() == 0) {
					GroupChatTeamMemberStage.clearChannelData(stage);
					AppUtils.showToast(stage.context,  "退出成功");
					GroupChatTeamMemberStage.setQuitRequested(stage, true);
					// The app's channel info and the user's channel are both cleared, and the user
					// is stored back, so later reads of either find no channel.
					App.getApp().setChannelInfo(null);

					AppUtils.sendChannelInfo(stage.session , "quit");
					
					DriverUser user = App.getApp().getUser();
					user.setChannel(null);
					App.getApp().setDriverUser(user);
					
					stage.context.overridePendingTransition(Anims.ANIM_TRANS_RIGHT_IN, Anims.ANIM_NONE);
					stage.navigatorProxy.navTo(GroupChatDriverGroupActivity.class);
				} else {
					new ChannelHelper(stage.context, stage.getStageResources(), response.getCode(), R.string.groupchat_quit_channel_fail).showError();
				}
			} else {
				AppUtils.showToast(stage.context,  stage.getStageResources().getString(R.string.groupchat_quit_channel_fail));
			}

			break;
		case 2015:
			stage.refreshList();
			break;
		case 60006:
			GroupChatCreateChannelResponse createReponse = JsonUtils.fromJson((String) message.obj, GroupChatCreateChannelResponse.class);
			// A failed or unparseable 60006 reply is dropped with no message, which leaves the
			// current channel info and views in place.
			if (createReponse != null && createReponse.getCode() == 0) {
				App.getApp().setChannelInfo(createReponse.getResult());
				stage.refreshViews();
			}
			break;
		case 60003:
			ResponseBean modifyResponse = JsonUtils.fromJson((String) message.obj, ResponseBean.class);
			if (modifyResponse != null) {
				if (modifyResponse.getCode() == 0) {
					// The reply carries no new state, so the lock state is inverted locally: 1
					// becomes 0, and any other value becomes 1.
					stage.channelInfo.setLockstate(stage.channelInfo.getLockstate() == 1 ? 0 : 1);
					App.getApp().setChannelInfo(stage.channelInfo);
					// The toggle is inverted on its own rather than being set from lockstate.
					stage.lockItem.setToggleChecked(stage.lockItem.isToggleChecked() ? false : true);
					// The label is chosen from the toggle after it flips: checked shows
					// groupchat_channel_lock, unchecked groupchat_channel_unlock.
					stage.lockItem.setRightValue(stage.lockItem.isToggleChecked() ? stage.getStageResources().getString(R.string.groupchat_channel_lock) : stage.getStageResources().getString(R.string.groupchat_channel_unlock));
				} else {
					new ChannelHelper(stage.context, stage.getStageResources(), modifyResponse.getCode(), R.string.groupchat_lock_channel_fail).showError();
				}
			} else {
				AppUtils.showToast(stage.context, stage.getStageResources().getString(R.string.groupchat_lock_channel_fail));
			}
			break;

		default:
			break;
		}
	}
}
