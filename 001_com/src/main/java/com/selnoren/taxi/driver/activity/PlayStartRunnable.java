package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.util.KuaidiBroadcastManager;

/**
 * 小助手：进入界面时电台若正在播放，显示播放动画
 */
class PlayStartRunnable implements Runnable {

    final AssistActivity activity;

    PlayStartRunnable(AssistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (KuaidiBroadcastManager.getInstance().getStatus().equals(KuaidiBroadcastManager.Status.PLAYING)) {
            activity.startPlayAnim();
        }
    }
}
