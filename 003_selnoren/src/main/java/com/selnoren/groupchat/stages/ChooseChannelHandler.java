/*
 * Handles UI-thread messages for the choose-channel screen: code 2015 refreshes the list, and code
 * 60006 carries a JSON reply string in obj, parsed as a GroupChatCreateChannelResponse. On a zero
 * result code the keyboard is hidden and the result goes, as JSON under channel_info, to the join
 * screen with a right-in animation. Any other reply shows a toast, and any other message code is
 * ignored.
 */
package com.selnoren.groupchat.stages;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selnoren.drivertaxi.media.AppUtils;
import com.selnoren.groupchat.stages.R;
import com.selnoren.groupchat.bridge.Anims;
import com.selnoren.groupchat.common.JsonUtils;
import com.selnoren.groupchat.rpc.response.GroupChatCreateChannelResponse;

final class ChooseChannelHandler extends Handler
{

    private GroupChatChooseChannelActivity activity;

    ChooseChannelHandler(GroupChatChooseChannelActivity activity)
    {
        this.activity = activity;
    }

    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 2015:
                activity.refreshList();
                break;
            case 60006:
                // Dismissed before parsing so the progress indicator closes on every outcome,
                // including a null parse.
                activity.dismissProgress();
                GroupChatCreateChannelResponse response = JsonUtils.fromJson((String) msg.obj, GroupChatCreateChannelResponse.class);
                // A null parse result takes the generic error toast; code 7107 has its own
                // channel-not-exist text, and every other nonzero code takes the generic one.
                if (response != null)
                {
                    if (response.getCode() == 0)
                    {
                        if (activity.channelNumInput != null)
                            activity.channelNumInput.hideKeyboard();
                        Bundle createChannelBundle = new Bundle();
                        createChannelBundle.putString("channel_info", JsonUtils.toJson(response.getResult()));
                        activity.navigatorProxy.navTo(com.selnoren.groupchat.stages.GroupChatJoinDriverGroupActivity.class, createChannelBundle);
                        activity.context.overridePendingTransition(Anims.ANIM_TRANS_RIGHT_IN, Anims.ANIM_NONE);
                    } else
                    if (response.getCode() == 7107)
                        AppUtils.showToast(activity.context, activity.getStageResources().getString(R.string.group_chat_channel_not_exist));
                    else
                        AppUtils.showToast(activity.context, activity.getStageResources().getString(R.string.group_chat_sth_wrong));
                } else
                {
                    AppUtils.showToast(activity.context, activity.getStageResources().getString(R.string.group_chat_sth_wrong));
                }
                break;
            default:
                return;

        }
    }
}
