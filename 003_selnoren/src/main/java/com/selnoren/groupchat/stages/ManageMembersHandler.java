/*
 * Main-thread handler for the manage-members stage: message 2015 refreshes the list, and 60007
 * carries the JSON reply to a member removal. On code 0 it marks the stage result OK and drops the
 * member at pendingIndex from the stage list, the app's channel info and the adapter; otherwise it
 * shows an error.
 */
package com.selnoren.groupchat.stages;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.selnoren.drivertaxi.media.AppUtils;
import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.common.ChannelHelper;
import com.selnoren.groupchat.common.JsonUtils;
import com.selnoren.groupchat.rpc.response.ResponseBean;

final class ManageMembersHandler extends Handler {
	private GroupChatManageMembersStage stage;

	ManageMembersHandler(GroupChatManageMembersStage stage) {
		this.stage = stage;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 2015:
			this.stage.refreshList();
			break;
		case 60007:
			// message.obj must be the raw JSON string; a parse that yields null shows a generic
			// failure toast.
			ResponseBean response = JsonUtils.fromJson((String) message.obj,
					ResponseBean.class);
			if (response != null) {
				if (response.getCode() == 0) {
					GroupChatManageMembersStage.setResultOk(stage, Activity.RESULT_OK);
					// pendingIndex was set when the removal was confirmed. The local list, the
					// shared channel info and the adapter change only after the server returns
					// code 0.
					stage.members.remove(stage.pendingIndex);
					App.getApp().getChannelInfo().setMemberlist(stage.members);
					stage.memberAdapter.setMembers(stage.members);
					stage.memberAdapter.notifyDataSetChanged();
				} else {
					// A non-zero code goes to ChannelHelper together with the delete-member
					// failure string.
					new ChannelHelper(stage.context, stage.getStageResources(),
							response.getCode(), R.string.groupchat_del_member_fail).showError();
				}
			} else {
				AppUtils.showToast(stage.context,  stage.getStageResources().getString( R.string.groupchat_del_member_fail));
			}
			break;
		default:
			break;
		}
	}
}
