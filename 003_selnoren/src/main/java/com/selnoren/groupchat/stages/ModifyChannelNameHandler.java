/*
 * Handler for the rename-channel stage: 2015 refreshes, and 60002 carries the JSON reply to a
 * rename. Success copies the edited name into the app's channel info, sets RESULT_OK and finishes;
 * failure shows a code-based error or a toast.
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

final class ModifyChannelNameHandler extends Handler {
	private GroupChatModifyChannelNameStage stage;

	ModifyChannelNameHandler(GroupChatModifyChannelNameStage stage) {
		this.stage = stage;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 2015:
			stage.refreshList();
			break;
		case 60002:
			ResponseBean response = JsonUtils.fromJson((String) message.obj, ResponseBean.class);
			if (response != null) {
				if (response.getCode() == 0) {
					// The name is read again from nameEdit when the reply arrives, so editing the
					// field while the request is pending changes what is stored.
					App.getApp().getChannelInfo().setName(stage.nameEdit.getText().toString());
					stage.context.setResult(Activity.RESULT_OK);
					stage.context.finish();
				} else {
					new ChannelHelper(stage.context, stage.getStageResources(), response.getCode(), R.string.groupchat_modify_channel_name_fail).showError();
				}
			} else {
				// Reached when the reply cannot be parsed into a ResponseBean.
				AppUtils.showToast(stage.context, stage.getStageResources().getString(R.string.groupchat_modify_channel_name_fail));
			}
			break;
		default:
			break;
		}
	}
}
