/*
 * Positive-button handler of the dialog shown after a channel is created. It stores the created
 * channel as the current channel, enables channel sound and sends the channel info as JSON over
 * the activity session. It then copies the channel id into the stored driver user and opens
 * MainStage with a right-in animation.
 */
package com.selnoren.groupchat.stages;

import android.content.DialogInterface;

import com.selnoren.drivertaxi.media.AppUtils;
import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.bridge.Anims;
import com.selnoren.groupchat.common.JsonUtils;
import com.selnoren.groupchat.common.PluginSettings;
import com.selnoren.groupchat.model.DriverUser;
import com.selnoren.groupchat.rpc.response.GroupChatCreateChannelResponse;

final class CreateChannelDialogListener implements DialogInterface.OnClickListener
{

    private GroupChatCreateChannelResponse response;
    private CreateDriverGroupHandler parentHandler;

    CreateChannelDialogListener(CreateDriverGroupHandler createDriverGroupHandler, GroupChatCreateChannelResponse groupChatCreateChannelResponse)
    {
        parentHandler = createDriverGroupHandler;
        response = groupChatCreateChannelResponse;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        AppUtils.showToast(parentHandler.activity.context, "跳转到群聊主界面");
        PluginSettings.getInstance().enableChannelSound(true);
        App.getApp().setChannelInfo((response.getResult()));
        AppUtils.sendChannelInfo(parentHandler.activity.session, JsonUtils.toJson(response.getResult()));
        DriverUser user = App.getApp().getUser();
        // The user is fetched, given the new cid and written back with setDriverUser, so the saved
        // user and the channel info point at the same channel.
        user.setCid(response.getResult().getCid());
        App.getApp().setDriverUser(user);
        parentHandler.activity.navigatorProxy.navTo(MainStage.class);
        parentHandler.activity.context.overridePendingTransition(Anims.ANIM_TRANS_RIGHT_IN, Anims.ANIM_NONE);
    }
}
