package com.selnoren.taxi.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 小助手：新消息推送时刷新未读数，电台播放结束时停止动画
 */
class AssistPushReceiver extends BroadcastReceiver {

    final AssistActivity activity;

    AssistPushReceiver(AssistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("PLAY_SND_FINISHED".equals(intent.getAction())) {
            activity.stopPlayAnim();
        } else {
            activity.updateUnreadCount();
        }
    }
}
