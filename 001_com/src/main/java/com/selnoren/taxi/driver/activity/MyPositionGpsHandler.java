/*
 * Handles the member-location reply on the map screen. On message 60008 with code 0 and a non-null
 * result it stores the member list in activity.memberPositions, passes it through
 * convertCoordinates and then updateMemberMarkers. MyPositionInfoWindowAdapter later looks members
 * up in that list by marker title. Failures show ErrorDialogHelper or a toast and leave
 * memberPositions as it was.
 */
package com.selnoren.taxi.driver.activity;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.response.GroupChatMemberGPSResponse;
import com.selnoren.taxi.driver.util.ErrorDialogHelper;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.ToastUtil;

/**
 * 群聊车友位置界面handler
 */
class MyPositionGpsHandler extends Handler {

    final GroupChatMyPositionActivity activity;

    MyPositionGpsHandler(GroupChatMyPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){

        // 接口请求回来
        case 60008:
            GroupChatMemberGPSResponse response = JsonUtils.fromJson((String) msg.obj,
                    GroupChatMemberGPSResponse.class);
            if (response != null) {
                if (response.getCode() == 0 && response.getResult() != null) {
                    // 成功获取到位置
                    activity.memberPositions = response.getResult().getMemberlist();
                    // 坐标转换
                    activity.convertCoordinates(activity.memberPositions);
                    // 显示到地图
                    activity.updateMemberMarkers(activity.memberPositions);
                } else {
                    // 获取位置信息失败提示
                    new ErrorDialogHelper(activity, response.getCode(),
                            R.string.group_chat_get_member_gps_failed).showError();
                }
            } else {
                // 获取位置信息失败提示
                ToastUtil.showToast(activity, R.string.group_chat_get_member_gps_failed);
            }
            break;
        }

    }
}
