package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.response.GroupChatCreateChannelResponse;
import com.selnoren.taxi.driver.util.ChannelTextUtil;

/**
 * Enters the new channel's talk room, as CreateChannelConfirmListener does for CreateChannelStep1.
 */
class CreateGroupConfirmListener implements DialogInterface.OnClickListener {

    final GroupChatCreateDriverGroupActivity activity;
    final GroupChatCreateChannelResponse response;

    CreateGroupConfirmListener(GroupChatCreateDriverGroupActivity activity, GroupChatCreateChannelResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppPreferences.getInstance().setChannelSound(true);
        App.getInstance2().setChannelInfo(response.getResult());
        UserInfo userInfo = App.getInstance2().getUserInfo();
        userInfo.getDriverInfo().setCid(response.getResult().getCid());
        App.getInstance2().saveUserInfo(userInfo);
        ChannelTextUtil.getInstance().clear();
        activity.startActivity(new Intent(activity, ChannelTalkActivity.class));
        activity.overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
        activity.finish();
    }
}
