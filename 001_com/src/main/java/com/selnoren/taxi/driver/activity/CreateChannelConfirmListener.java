/*
 * Confirms a newly created channel. It dismisses the dialog, shows a toast, turns channel sound on
 * and stores the returned channel as the app's current channel. It then saves the channel's cid
 * into the user's driver info, opens the channel chat screen and closes the creating activity.
 */
package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.response.GroupChatCreateChannelResponse;
import com.selnoren.taxi.util.ToastUtil;

class CreateChannelConfirmListener implements DialogInterface.OnClickListener {

    final CreateChannelStep1.CreateChannelTask outer;
    /**
     * The server response from channel creation; its result supplies both the channel info and the
     * cid.
     */
    final GroupChatCreateChannelResponse response;

    CreateChannelConfirmListener(CreateChannelStep1.CreateChannelTask outer,
                                 GroupChatCreateChannelResponse response) {
        this.outer = outer;
        this.response = response;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ToastUtil.showToast(outer.activity, "跳转到群聊主界面");
        AppPreferences.getInstance().setChannelSound(true);
        // The channel info is stored before the chat screen starts, so ChannelTalkActivity can
        // read it when it opens.
        App.getInstance2().setChannelInfo(response.getResult());
        // 保存CID
        UserInfo userInfo = App.getInstance2().getUserInfo();
        userInfo.getDriverInfo().setCid(response.getResult().getCid());
        // The updated user info is persisted so that the saved cid outlasts this screen.
        App.getInstance2().saveUserInfo(userInfo);
        outer.activity.startActivity(new Intent(outer.activity, ChannelTalkActivity.class));
        outer.activity.overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
        // finish() runs after the chat screen starts, so the creation step does not stay on the
        // back stack.
        outer.activity.finish();
    }
}
