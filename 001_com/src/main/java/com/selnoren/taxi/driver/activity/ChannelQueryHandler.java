package com.selnoren.taxi.driver.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.response.GroupChatCreateChannelResponse;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.ToastUtil;

/**
 * Reply to the channel lookup (60006) of the choose-channel screen: a found channel opens the join
 * screen with it as "channel_info".
 */
class ChannelQueryHandler extends Handler {

    final GroupChatChooseChannelActivity activity;

    ChannelQueryHandler(GroupChatChooseChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 60006) {
            return;
        }
        activity.hideDialog();
        GroupChatCreateChannelResponse response = JsonUtils.fromJson((String) msg.obj,
                GroupChatCreateChannelResponse.class);
        if (response == null) {
            ToastUtil.showToast(activity, R.string.group_chat_channel_query_failed);
        } else if (response.getCode() == 0) {
            Intent intent = new Intent(activity, GroupChatJoinDriverGroupActivity.class);
            intent.putExtra("channel_info", response.getResult());
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
        } else if (response.getCode() == 7107) {
            ToastUtil.showToast(activity, R.string.group_chat_channel_query_empty);
        } else {
            ToastUtil.showToast(activity, R.string.group_chat_channel_query_failed);
        }
    }
}
