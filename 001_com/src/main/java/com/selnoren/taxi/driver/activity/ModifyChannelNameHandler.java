/*
 * Handles the rename reply on message 60002. Code 0 copies the text now in nameEdit into the app's
 * ChannelInfo, sets RESULT_OK and finishes. Other codes open ErrorDialogHelper with the
 * rename-failed string, and an unparseable body shows a toast with it; in both failure cases the
 * screen stays open.
 */
package com.selnoren.taxi.driver.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.response.ChannelInfo;
import com.selnoren.taxi.driver.util.ErrorDialogHelper;
import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.ToastUtil;

/**
 * 修改频道名界面handler
 */
class ModifyChannelNameHandler extends Handler {

    final GroupChatModifyChannelNameActivity activity;

    ModifyChannelNameHandler(GroupChatModifyChannelNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
        // 接口请求回来
        case 60002:
            ResponseBean response = JsonUtils.fromJson((String) msg.obj, ResponseBean.class);
            if (response != null) {
                if (response.getCode() == 0) {
                    // 修改结果成功
                    ChannelInfo info = App.getInstance2().getChannelInfo();
                    // The stored name is whatever nameEdit holds when the reply arrives; the reply
                    // body carries no name here.
                    info.setName(activity.nameEdit.getText().toString());
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();

                } else {
                    // 修改失败，提示
                    new ErrorDialogHelper(activity, response.getCode(),
                            R.string.group_chat_modify_channel_name_failed).showError();
                }
            } else {
                ToastUtil.showToast(activity, R.string.group_chat_modify_channel_name_failed);

            }
            break;
        }
    }
}
