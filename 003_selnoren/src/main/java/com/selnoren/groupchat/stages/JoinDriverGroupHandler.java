/*
 * Handles UI-thread messages for the join-driver-group screen: code 2015 refreshes the list, and
 * code 60004 carries a join reply as a JSON string in obj. On a zero code the reply's channel
 * becomes the current channel, the kick flag is cleared and channel sound is enabled. The channel
 * info is then sent over the session, the driver user gets the new cid and MainStage opens. Other
 * codes go to ChannelHelper.
 */
package com.selnoren.groupchat.stages;

import android.os.Handler;
import android.os.Message;

import com.selnoren.drivertaxi.media.AppUtils;
import com.selnoren.groupchat.stages.R;
import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.bridge.Anims;
import com.selnoren.groupchat.common.ChannelHelper;
import com.selnoren.groupchat.common.JsonUtils;
import com.selnoren.groupchat.common.NumberFormatter;
import com.selnoren.groupchat.common.PluginSettings;
import com.selnoren.groupchat.model.DriverUser;
import com.selnoren.groupchat.rpc.response.GroupChatCreateChannelResponse;

final class JoinDriverGroupHandler extends Handler
{

    private GroupChatJoinDriverGroupActivity activity;

    JoinDriverGroupHandler(GroupChatJoinDriverGroupActivity activity)
    {
        this.activity = activity;
    }

    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            default:
                return;
            case 2015:
                activity.refreshList();
                break;
            case 60004:
                // Dismissed before parsing so the progress indicator closes on every outcome.
                activity.dismissProgress();
                GroupChatCreateChannelResponse response = JsonUtils.fromJson((String) msg.obj, GroupChatCreateChannelResponse.class);
                if (response != null)
                {
                    if (response.getCode() == 0)
                    {
                        AppUtils.showToast(activity.context, "加入车队成功,跳转到群聊聊天页面");
                        PluginSettings.getInstance().enableChannelSound(true);
                        App.getApp().setChannelInfo((response.getResult()));
                        PluginSettings.getInstance().setKick(false);
                        AppUtils.sendChannelInfo(activity.session, JsonUtils.toJson(response.getResult()));
                        // The user is read, given the channel id and stored back, so the saved
                        // user and the channel info share the same cid.
                        DriverUser user = App.getApp().getUser();
                        user.setCid(response.getResult().getCid());
                        App.getApp().setDriverUser(user);
                        activity.navigatorProxy.navTo(MainStage.class);
                        activity.context.overridePendingTransition(Anims.ANIM_TRANS_RIGHT_IN, Anims.ANIM_NONE);
                        NumberFormatter.getInstance();
                    } else
                    {
                        (new ChannelHelper(activity.context, activity.getStageResources(), response.getCode(), R.string.group_chat_join_failed)).showError();
                    }
                } else
                {
                    // A null parse result shows the join-failed text directly, since there is no
                    // reply code to pass to ChannelHelper.
                    AppUtils.showToast(activity.context, activity.getStageResources().getString(R.string.group_chat_join_failed));
                }
                break;
        }
    }
}
