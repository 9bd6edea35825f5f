/*
 * Handles the confirm button for leaving a channel: it dismisses the dialog, shows a progress
 * dialog with the exiting text, then calls requestExitChannel on the team-member activity.
 */
package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

import com.selnoren.taxi.driver.R;

/**
 * 退出频道对话框监听器
 */
class ExitChannelDialogListener implements android.content.DialogInterface.OnClickListener {

    final GroupChatTeamMemberActivity activity;

    ExitChannelDialogListener(GroupChatTeamMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The progress dialog is shown before the request starts and stays up until hidden, for
        // example by hideDialog in TeamMemberHandler's 60005 case.
        activity.showProgressDialog(
                activity.getString(R.string.group_chat_exiting_channel_please_walt));
        activity.requestExitChannel();
    }
}
