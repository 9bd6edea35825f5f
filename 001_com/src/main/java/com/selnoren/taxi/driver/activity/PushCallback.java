package com.selnoren.taxi.driver.activity;

/**
 * 小助手：推送到达后刷新未读消息数
 */
class PushCallback implements Runnable {

    final AssistActivity activity;

    PushCallback(AssistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateUnreadCount();
    }
}
