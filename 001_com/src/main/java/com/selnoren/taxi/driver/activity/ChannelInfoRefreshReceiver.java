/*
 * Listens for the channel-update broadcast on the team-member screen and re-requests channel info
 * through DriverApi, sending the reply to the activity's responseHandler; other actions are
 * ignored.
 */
package com.selnoren.taxi.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.util.Logger;

/**
 * 收到频道信息更新广播后重新获取频道信息
 */
class ChannelInfoRefreshReceiver extends BroadcastReceiver {

    final GroupChatTeamMemberActivity activity;

    ChannelInfoRefreshReceiver(GroupChatTeamMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.selnoren.taxi.driver.UPDATE_CHANNEL_INFO")) {
            // 需要刷新
            Logger.error("=======receive refresh cmd");
            // Request 60006 carries the user's did, 0 and the driver's cid; in TeamMemberHandler a
            // 60006 reply replaces the app's ChannelInfo and calls refreshView.
            DriverApi.getInstance().sendDeviceWithChannel(
                    60006,
                            App.getInstance2().getUserInfo().getDid(), 0,
                            App.getInstance2().getUserInfo().getDriverInfo().getCid(), activity.responseHandler);
        }

    }
}
