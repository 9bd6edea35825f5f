package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

import com.selnoren.taxi.driver.domain.GroupChatMember;

/**
 * 群聊踢人对话框监听器
 */
class KickMemberDialogListener implements android.content.DialogInterface.OnClickListener {

    final GroupChatManageMembersActivity.KickMemberClickListener holder;

    KickMemberDialogListener(GroupChatManageMembersActivity.KickMemberClickListener holder) {
        this.holder = holder;
    }

    /**
     * The member is looked up by memberIndex at click time, so the list must not have shifted
     * since the dialog opened. Only its did is sent. The row is recorded as the kick is sent, so the
     * reply drops it even if another row's dialog opens before the reply.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        holder.activity.selectedIndex = holder.memberIndex;
        GroupChatMember member = holder.activity.members.get(holder.memberIndex);
        holder.activity.kickMember(member.getDid());
    }
}
