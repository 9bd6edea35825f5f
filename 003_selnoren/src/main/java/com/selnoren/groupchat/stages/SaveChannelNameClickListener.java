/*
 * Save button for the rename-channel stage; every click calls the stage's static saveChannelName
 * with the stage passed in.
 */
package com.selnoren.groupchat.stages;

import android.view.View;

final class SaveChannelNameClickListener implements View.OnClickListener {
	private GroupChatModifyChannelNameStage stage;

	SaveChannelNameClickListener(GroupChatModifyChannelNameStage stage) {
		this.stage = stage;
	}

	@Override
	public final void onClick(View v) {
		GroupChatModifyChannelNameStage.saveChannelName(stage);
	}
}
