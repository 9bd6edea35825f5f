/*
 * Jumps the chat list to the newest item when a "channel_msg_send" broadcast arrives.
 */
package com.selnoren.taxi.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MessageSendReceiver extends BroadcastReceiver {

    final ChannelTalkActivity activity;

    MessageSendReceiver(ChannelTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // equals is called on the action, so the action must not be null; the jump happens only
        // when there is more than one item, and a count of 5 selects index 4.
        if (intent.getAction().equals("channel_msg_send")
                && activity.mMessageAdapter.getCount() > 1) {
            activity.mTalkMessageListView.setSelection(activity.mMessageAdapter.getCount() - 1);
        }
    }
}
