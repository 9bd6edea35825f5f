/*
 * Handles UI-thread messages for the create-driver-group screen, with replies arriving as JSON
 * strings in obj. Code 2015 refreshes the list. Code 60000 carries a random-empty-channel reply
 * whose channel number, on success, is put into the channel input. Code 60001 carries a
 * create-channel reply that, on success, is stored as the current channel and announced in a
 * non-cancelable dialog whose button runs CreateChannelDialogListener. Nonzero reply codes go to
 * ChannelHelper, and a null parse goes to a toast.
 */
package com.selnoren.groupchat.stages;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.selnoren.drivertaxi.media.AppUtils;
import com.selnoren.groupchat.stages.R;
import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.common.AppLog;
import com.selnoren.groupchat.common.ChannelHelper;
import com.selnoren.groupchat.common.JsonUtils;
import com.selnoren.groupchat.common.NumberFormatter;
import com.selnoren.groupchat.common.PluginSettings;
import com.selnoren.groupchat.rpc.response.GroupChatCreateChannelResponse;
import com.selnoren.groupchat.rpc.response.GroupChatGetRandomEmptyChannelResponse;

final class CreateDriverGroupHandler extends Handler
{

    /**
     * Package-visible because CreateChannelDialogListener reaches the activity's context, session
     * and navigator through this handler.
     */
    final GroupChatCreateDriverGroupActivity activity;

    CreateDriverGroupHandler(GroupChatCreateDriverGroupActivity createDriverGroupActivity)
    {
        activity = createDriverGroupActivity;
    }

    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 2015:
                activity.refreshList();
                break;
            case 60000:
                GroupChatGetRandomEmptyChannelResponse groupchatGetRandomEmptyChannelResponse = JsonUtils.fromJson((String) msg.obj, GroupChatGetRandomEmptyChannelResponse.class);
                if (groupchatGetRandomEmptyChannelResponse != null)
                {
                    if (groupchatGetRandomEmptyChannelResponse.getCode() == 0)
                    {
                        // getResult is read only after a zero code has been checked, so a failed
                        // reply never has its result touched; the number is logged and then
                        // written into channelNumInput.
                        int channel = groupchatGetRandomEmptyChannelResponse.getResult().getChannel();
                        AppLog.error((new StringBuilder("获取到的随机空频道是=========")).append(channel).toString());
                        activity.channelNumInput.setNum(channel);
                    } else
                    {
                        (new ChannelHelper(activity.context, activity.getStageResources(), groupchatGetRandomEmptyChannelResponse.getCode(), R.string.group_chat_get_channel_wrong)).showError();
                    }
                } else
                {
                    AppUtils.showToast(activity.context, activity.getStageResources().getString(R.string.group_chat_get_channel_wrong));
                }
                break;
            case 60001:
                // Dismissed before parsing so the progress indicator closes on every outcome.
                activity.dismissProgress();
                GroupChatCreateChannelResponse response = JsonUtils.fromJson((String) msg.obj, GroupChatCreateChannelResponse.class);
                // The kick flag is cleared whatever the reply, even when parsing yields null.
                PluginSettings.getInstance().setKick(false);
                if (response != null)
                {
                    if (response.getCode() == 0)
                    {
                        App.getApp().setChannelInfo((response.getResult()));
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
                        // The success text is a format string filled with the channel number
                        // padded by toFourDigits; because of setCancelable(false), the Enter
                        // button is the way out of the dialog.
                        builder.setMessage(String.format(activity.getStageResources().getString(R.string.group_chat_create_channel_success), new Object[]{
                                NumberFormatter.getInstance().toFourDigits(response.getResult().getChannel())
                        })).setTitle(activity.getStageResources().getString(R.string.group_chat_congrats)).setCancelable(false).setPositiveButton( activity.getStageResources().getString(R.string.group_chat_enter), new CreateChannelDialogListener(this, response));
                        // The dialog is skipped when the activity is finishing; the channel info
                        // set above stays stored either way.
                        if (!activity.context.isFinishing())
                            builder.show();
                    } else
                    {
                        (new ChannelHelper(activity.context, activity.getStageResources(), response.getCode(), R.string.group_chat_channel_create_failed)).showError();
                    }
                } else
                {
                    AppUtils.showToast(activity.context, activity.getStageResources().getString(R.string.group_chat_channel_create_failed));
                }

                break;
            default:
                return;
        }
    }
}
