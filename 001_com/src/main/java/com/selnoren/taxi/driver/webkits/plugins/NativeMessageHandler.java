/*
 * Carries out three kinds of requests for a NativeInterface on the given looper: enabling or
 * disabling the title bar's left button, joining the driver's group chat, and passing a channel
 * search response back to the interface. A join request takes one of three paths in a fixed order.
 * If the driver has no cid, it opens the group picker. If channel info is already held, it opens
 * the channel talk screen. Otherwise it shows a wait dialog and runs a SearchTask on a new thread.
 * Because it changes views and starts activities, the looper must belong to the thread that owns
 * them.
 */
package com.selnoren.taxi.driver.webkits.plugins;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.ChannelTalkActivity;
import com.selnoren.taxi.driver.activity.GroupChatDriverGroupActivity;
import com.selnoren.taxi.driver.response.GroupChatCreateChannelResponse;
import com.selnoren.taxi.driver.rpc.request.SearchChannelRequest;

class NativeMessageHandler extends Handler {
    final NativeInterface nativeInterface;

    NativeMessageHandler(NativeInterface nativeInterface, Looper looper) {
        super(looper);
        this.nativeInterface = nativeInterface;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case NativeInterface.WHAT_ENABLE:
                // Only arg1 equal to 1 enables the button; 0 or any other value disables it.
                nativeInterface.titlebar.getTitleLeftBtn().setEnabled(1 == msg.arg1);
                break;
            case NativeInterface.WHAT_JOIN:
                UserInfo info = App.getInstance2().getUserInfo();
                if (info == null) {
                    // Without user info there is no did or cid to search with, so the join request
                    // is dropped.
                    return;
                }
                if (TextUtils.isEmpty(info.getDriverInfo().getCid())) {
                    Intent intent = new Intent();
                    intent.setClass(nativeInterface.current, GroupChatDriverGroupActivity.class);
                    nativeInterface.current.startActivity(intent);
                    nativeInterface.current.overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
                    return;
                }
                if (App.getInstance2().getChannelInfo() != null) {
                    Intent intent = new Intent();
                    intent.setClass(nativeInterface.current, ChannelTalkActivity.class);
                    intent.putExtra("work_state", 2);
                    nativeInterface.current.startActivity(intent);
                    nativeInterface.current.overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
                    return;
                }
                nativeInterface.current.showProgressDialog(nativeInterface.current.getString(R.string.group_chat_access_please_wailt));
                // The search uses the driver's did and cid, and runs on its own thread so it does
                // not block this looper.
                SearchChannelRequest searchChannelRequest = new SearchChannelRequest(info.getDid(), info.getDriverInfo().getCid(), "0");
                new Thread(nativeInterface.new SearchTask(searchChannelRequest))
                        .start();
                return;
            case NativeInterface.WHAT_SEARCH:
                // The sender must put a GroupChatCreateChannelResponse in obj, or the cast fails.
                GroupChatCreateChannelResponse createChannelResponse = (GroupChatCreateChannelResponse) msg.obj;
                nativeInterface.processGroupChatSearch(createChannelResponse);
                return;
        }

    }
}
