/*
 * Handles the confirm button for dissolving a channel: it dismisses the dialog and deletes the
 * locally stored messages for the activity's current channel cid, with no server request made
 * here.
 */
package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

import com.selnoren.taxi.driver.db.ChannelMessageWriter;

/**
 * 解散频道对话框监听器
 */
class DeleteChannelDialogListener implements android.content.DialogInterface.OnClickListener {

    final GroupChatTeamMemberActivity activity;

    DeleteChannelDialogListener(GroupChatTeamMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // 删除本地频道记录
        ChannelMessageWriter.deleteChannelMessages(activity.getApplicationContext(), activity.channelInfo.getCid());
    }
}
