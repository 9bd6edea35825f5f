/*
 * Confirm button for leaving a channel: it closes the dialog, shows a quit-channel progress
 * message on the stage, then starts the quit request.
 */
package com.selnoren.groupchat.stages;

import android.content.DialogInterface;

final class LeaveDialogListener implements DialogInterface.OnClickListener {
	private GroupChatTeamMemberStage stage;

	LeaveDialogListener(GroupChatTeamMemberStage stage) {
		this.stage = stage;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// TeamMemberHandler dismisses this progress when the 60005 quit reply arrives.
		stage.showProgress(stage.getStageResources().getString(R.string.groupchat_quit_channel));
		GroupChatTeamMemberStage.quitChannel(stage);
	}
}
