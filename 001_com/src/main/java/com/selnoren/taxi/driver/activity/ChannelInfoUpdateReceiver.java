/*
 * Refreshes the chat message list when the channel-info update broadcast arrives, by telling the
 * activity's adapter that its data changed.
 */
package com.selnoren.taxi.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChannelInfoUpdateReceiver extends BroadcastReceiver {

    final ChannelTalkActivity activity;

    ChannelInfoUpdateReceiver(ChannelTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is compared without regard to case, and any other action is ignored.
        if ("com.selnoren.taxi.driver.action.ACTION_UPDATE_CHANNEL_INFO".equalsIgnoreCase(intent.getAction())) {
            // The adapter is only assigned in LoadChannelMessagesTask.showMessages, so a broadcast
            // that arrives before then does nothing.
            if (activity.mMessageAdapter != null) {
                activity.mMessageAdapter.notifyDataSetChanged();
            }
        }
    }
}
