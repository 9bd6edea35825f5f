/*
 * Handles the reply to a kick-member request. On message 60007 with code 0 it sets resultCode to
 * RESULT_OK, removes the row at selectedIndex from members, writes the list back to the app's
 * ChannelInfo and refreshes the adapter. A non-zero code opens ErrorDialogHelper with the
 * kick-failed string, and an unparseable body shows a toast with it.
 */
package com.selnoren.taxi.driver.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.ErrorDialogHelper;
import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.ToastUtil;

/**
 * 群聊管理成员界面handler
 */
class ManageMembersHandler extends Handler {

    final GroupChatManageMembersActivity activity;

    ManageMembersHandler(GroupChatManageMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
        case 60007:
            ResponseBean response = JsonUtils.fromJson((String) msg.obj, ResponseBean.class);
            if (response != null) {
                if (response.getCode() == 0) {
                    // 踢人成功，记录返回结果
                    activity.resultCode = Activity.RESULT_OK;
                    // 更新内存中成员列表
                    activity.members.remove(activity.selectedIndex);
                    // Writing the list back keeps the app-wide channel info in step with this
                    // screen after the kick.
                    App.getInstance2().getChannelInfo().setMemberlist(activity.members);
                    activity.membersAdapter.setMembers(activity.members);
                    activity.membersAdapter.notifyDataSetChanged();

                } else {
                    // 修改失败，提示
                    new ErrorDialogHelper(activity, response.getCode(), R.string.group_chat_kick_member_failed).showError();
                }

            } else {
                ToastUtil.showToast(activity, R.string.group_chat_kick_member_failed);
            }
            break;

        default:
            break;
        }
    }
}
