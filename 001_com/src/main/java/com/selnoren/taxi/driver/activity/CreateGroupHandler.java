package com.selnoren.taxi.driver.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.response.GroupChatCreateChannelResponse;
import com.selnoren.taxi.driver.response.GroupChatGetRandomEmptyChannelResponse;
import com.selnoren.taxi.driver.util.ChannelTextUtil;
import com.selnoren.taxi.driver.util.ErrorDialogHelper;
import com.selnoren.taxi.driver.util.FourDigitFormatter;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.ToastUtil;

/**
 * Replies of the create-group screen: a free channel number (60000) goes onto the picker; a
 * created channel (60001) is kept and announced, and its confirm button enters the talk room.
 */
class CreateGroupHandler extends Handler {

    final GroupChatCreateDriverGroupActivity activity;

    CreateGroupHandler(GroupChatCreateDriverGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 60000:
            GroupChatGetRandomEmptyChannelResponse random = JsonUtils.fromJson((String) msg.obj,
                    GroupChatGetRandomEmptyChannelResponse.class);
            if (random == null) {
                ToastUtil.showToast(activity, R.string.group_chat_failed_get_empty_channel);
            } else if (random.getCode() == 0) {
                ChannelTextUtil.getInstance().setChannel(random.getResult().getChannel());
            } else {
                new ErrorDialogHelper(activity, random.getCode(), R.string.group_chat_failed_get_empty_channel).showError();
            }
            break;
        case 60001:
            activity.hideDialog();
            GroupChatCreateChannelResponse response = JsonUtils.fromJson((String) msg.obj,
                    GroupChatCreateChannelResponse.class);
            if (response == null) {
                ToastUtil.showToast(activity, R.string.group_chat_create_failed);
            } else if (response.getCode() == 0) {
                App.getInstance2().setChannelInfo(response.getResult());
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(String.format(
                        activity.getString(R.string.group_chat_create_success_info),
                        FourDigitFormatter.getInstance().formatFourDigits(response.getResult().getChannel())));
                builder.setTitle(R.string.group_chat_create_success);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.workingactivity_ok, new CreateGroupConfirmListener(activity, response));
                if (!activity.isFinishing()) {
                    builder.show();
                }
            } else {
                new ErrorDialogHelper(activity, response.getCode(), R.string.group_chat_create_failed).showError();
            }
            break;
        }
    }
}
