/*
 * Handles three server replies for the team-member screen. Message 60003 confirms a lock toggle,
 * 60005 confirms leaving the channel and 60006 delivers fresh channel info. Each body is parsed
 * from JSON; a null parse or non-zero code takes the failure path, which is silent for 60006. A
 * successful exit clears the stored channel state in preferences, local files, the app's
 * ChannelInfo and the user's cid before returning to the driver-group screen.
 */
package com.selnoren.taxi.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.response.ChannelInfo;
import com.selnoren.taxi.driver.response.GroupChatCreateChannelResponse;
import com.selnoren.taxi.driver.util.ErrorDialogHelper;
import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.ToastUtil;

/**
 * 群聊车队成员界面handler
 */
class TeamMemberHandler extends Handler {

    final GroupChatTeamMemberActivity activity;

    TeamMemberHandler(GroupChatTeamMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
        case 60003:
            ResponseBean response = JsonUtils.fromJson((String) msg.obj, ResponseBean.class);
            if (response != null) {
                if (response.getCode() == 0) {
                    // 修改结果成功
                    // 统一内存中状态显示
                    activity.channelInfo.setLockstate(activity.channelInfo.getLockstate() == 1 ? 0 : 1);
                    App.getInstance2().setChannelInfo(activity.channelInfo);
                    // 修改显示
                    activity.privateItem.setToggleChecked(!activity.privateItem.isToggleChecked());
                    activity.privateItem.setRightValue(activity.privateItem
                            .isToggleChecked() ? activity.getString(R.string.channel_private_hint_pri) : activity.getString(R.string.channel_private_hint_pub));

                } else {
                    // 修改失败，提示
                    new ErrorDialogHelper(activity, response.getCode(), R.string.group_chat_lock_unlock_failed).showError();
                }

            } else {
                ToastUtil.showToast(activity, R.string.group_chat_lock_unlock_failed);
            }

            break;

        case 60005:
            // The progress dialog is hidden before parsing, so it closes on success and on both
            // failure paths.
            activity.hideDialog();
            response = JsonUtils.fromJson((String) msg.obj, ResponseBean.class);
            if (response != null) {
                // The int stored under the user's did in the channeltalk preferences is reset to 0
                // with a synchronous commit before local files are cleared.
                if (response.getCode() == 0) {
                    // 退出频道
                    // 重置本地记录并清除本地文件
                    activity
                            .getSharedPreferences(
                                    "com.selnoren.taxi.driver.channeltalk",
                                    Context.MODE_PRIVATE)
                            .edit()
                            .putInt(App.getInstance2().getUserInfo()
                                    .getDid(), 0).commit();
                    activity.clearLocalFiles();
                    ToastUtil.showToast(activity, "退出成功");
                    activity.expelled = true;
                    // 清除频道信息
                    App.getInstance2().setChannelInfo(null);
                    UserInfo user = App.getInstance2().getUserInfo();
                    user.getDriverInfo().setCid(null);
                    App.getInstance2().saveUserInfo(user);
                    Intent intent = new Intent(activity, GroupChatDriverGroupActivity.class);
                    // CLEAR_TOP removes activities above the driver-group screen when it is
                    // already in the task, so the channel screens do not stay on the back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    activity.finish();

                } else {
                    // 退出失败提示
                    new ErrorDialogHelper(activity, response.getCode(),
                            R.string.group_chat_quit_channel_failed).showError();
                }

            } else {
                ToastUtil.showToast(activity, R.string.group_chat_quit_channel_failed);
            }
            break;

        case 60006:
            GroupChatCreateChannelResponse channelResponse = JsonUtils.fromJson((String) msg.obj,
                    GroupChatCreateChannelResponse.class);
            // Only a parsed body with code 0 is used; its result replaces the app's ChannelInfo,
            // null included if the result is absent, before refreshView redraws the screen.
            if (channelResponse != null && channelResponse.getCode() == 0) {
                // 获取频道信息成功
                ChannelInfo info = channelResponse.getResult();
                App.getInstance2().setChannelInfo(info);
                activity.refreshView();
            }
            // 失败不提示
            break;
        }
    }
}
