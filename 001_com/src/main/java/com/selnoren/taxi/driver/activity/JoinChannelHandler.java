package com.selnoren.taxi.driver.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.response.GroupChatCreateChannelResponse;
import com.selnoren.taxi.driver.util.ErrorDialogHelper;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.ToastUtil;

/**
 * Reply to the join request (60004): on success the channel and its cid are kept and the talk
 * room opens, as after joining from JoinChannelStep2.
 */
class JoinChannelHandler extends Handler {

    final GroupChatJoinDriverGroupActivity activity;

    JoinChannelHandler(GroupChatJoinDriverGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 60004) {
            return;
        }
        activity.hideDialog();
        GroupChatCreateChannelResponse response = JsonUtils.fromJson((String) msg.obj,
                GroupChatCreateChannelResponse.class);
        if (response == null) {
            ToastUtil.showToast(activity, R.string.group_chat_join_channel_failed);
        } else if (response.getCode() == 0) {
            AppPreferences.getInstance().setChannelSound(true);
            App.getInstance2().setChannelInfo(response.getResult());
            UserInfo info = App.getInstance2().getUserInfo();
            info.getDriverInfo().setCid(response.getResult().getCid());
            App.getInstance2().saveUserInfo(info);
            activity.startActivity(new Intent(activity, ChannelTalkActivity.class));
            activity.overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
            activity.finish();
        } else {
            new ErrorDialogHelper(activity, response.getCode(), R.string.group_chat_join_channel_failed).showError();
        }
    }
}
