package com.selnoren.groupchat.stages;

import android.content.DialogInterface;

import com.selnoren.groupchat.rpc.response.GroupChatMember;

final class RemoveMemberConfirmListener implements DialogInterface.OnClickListener {
	private RemoveMemberClickListener owner;

	RemoveMemberConfirmListener(RemoveMemberClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The member is looked up again by the stored position, so the list must not change while
		// the dialog is open. The row is recorded as the kick is sent, so the 60007 reply knows
		// which member to drop from the list, even if another row's dialog opens before it.
		owner.stage.pendingIndex = owner.position;
		GroupChatManageMembersStage.kickMember(owner.stage, ((GroupChatMember) owner.stage.members.get(owner.position)).getDid());
	}
}
