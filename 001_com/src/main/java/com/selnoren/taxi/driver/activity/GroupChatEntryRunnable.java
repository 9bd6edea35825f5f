/*
 * Routes a driver into group chat from the web page's native interface. A non-empty cid in the
 * user's driver info means the driver belongs to a channel. In that case, if the app already holds
 * channel info the chat screen opens at once; otherwise a progress dialog shows while a
 * NativeSearchChannelThread fetches the channel by did and cid off the UI thread. Without a cid,
 * the driver group screen opens instead.
 */
package com.selnoren.taxi.driver.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.rpc.request.SearchChannelRequest;

class GroupChatEntryRunnable implements Runnable {

    final ChannelWebViewActivity.NativeInterface nativeInterface;
    /**
     * The user whose did and cid decide the route and fill the search request.
     */
    final UserInfo user;

    GroupChatEntryRunnable(ChannelWebViewActivity.NativeInterface nativeInterface, UserInfo user) {
        this.nativeInterface = nativeInterface;
        this.user = user;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(user.getDriverInfo().getCid())) {
            // 用户已加入群聊
            if (App.getInstance2().getChannelInfo() != null) {
                // 已加入群聊
                Intent intent = new Intent();
                intent.setClass(nativeInterface.activity, ChannelTalkActivity.class);
                // The chat screen receives "work_state" with the value 2.
                intent.putExtra("work_state", 2);
                nativeInterface.activity.startActivity(intent);
                nativeInterface.activity
                        .overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
                // The keyboard is hidden only on the direct-open path.
                nativeInterface.activity.hideSoftKeyborad();
            } else {
                // 获取频道信息
                nativeInterface.activity.showProgressDialog(nativeInterface.activity
                        .getString(R.string.group_chat_access_please_wailt));
                SearchChannelRequest request = new SearchChannelRequest(user.getDid(), user.getDriverInfo().getCid(),
                        "0");
                NativeSearchChannelThread searchChannelThread = new NativeSearchChannelThread(this, request);
                // The thread reports back through NativeProcessSearchResultRunnable, so
                // processGroupChatSearch handles the response on the UI thread.
                searchChannelThread.start();
            }
        } else {
            // 用户未加入群聊
            Intent intent = new Intent();
            intent.setClass(nativeInterface.activity, GroupChatDriverGroupActivity.class);
            nativeInterface.activity.startActivity(intent);
            nativeInterface.activity
                    .overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
        }
    }
}
