/*
 * Per-row click listener for removing a member: it shows a confirm dialog whose OK button gets
 * this listener, and so its stage and row position, through RemoveMemberConfirmListener; cancel
 * only closes the dialog.
 */
package com.selnoren.groupchat.stages;

import android.app.AlertDialog;
import android.view.View;

import com.selnoren.drivertaxi.media.AppUtils;

public final class RemoveMemberClickListener implements View.OnClickListener {
	final GroupChatManageMembersStage stage;
	/**
	 * Row index into stage.members, read when OK is pressed.
	 */
	int position;

	public RemoveMemberClickListener(GroupChatManageMembersStage manageFragmentView, int position) {
		this.stage = manageFragmentView;
		this.position = position;
	}

	@Override
	public final void onClick(View arg0) {

		AlertDialog.Builder dialog = new AlertDialog.Builder(stage.context);
		dialog.setTitle(stage.getStageResources().getString(R.string.sure_remove_member));
		dialog.setMessage(stage.getStageResources().getString(R.string.userinfo_del_msg));
		dialog.setPositiveButton(android.R.string.ok, new RemoveMemberConfirmListener( this));
		dialog.setNegativeButton(android.R.string.cancel, null);
		dialog.create().show();
		// This tracking event is sent on every click, before the user chooses, so it fires even
		// when the removal is cancelled.
		AppUtils.sendUt(stage.session, "teh");
	}

}
