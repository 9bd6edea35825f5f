/*
 * Dialog button handler for a team-member stage: it closes the dialog, then asks
 * ChannelMessageWriter to delete the messages of the stage's current channel, identified by its
 * cid.
 */
package com.selnoren.groupchat.stages;

import android.content.DialogInterface;

import com.selnoren.groupchat.store.ChannelMessageWriter;

final class ChannelDialogListener implements DialogInterface.OnClickListener {
	private GroupChatTeamMemberStage stage;

	ChannelDialogListener(GroupChatTeamMemberStage stage) {
		this.stage = stage;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ChannelMessageWriter.deleteChannelMessages(stage.context, stage.channelInfo.getCid());
	}
}
