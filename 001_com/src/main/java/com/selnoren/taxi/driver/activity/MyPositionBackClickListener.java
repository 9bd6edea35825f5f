package com.selnoren.taxi.driver.activity;

import android.view.View;

/**
 * 群聊我的位置界面返回键点击事件监听器
 */
class MyPositionBackClickListener implements View.OnClickListener {

    final GroupChatMyPositionActivity activity;

    MyPositionBackClickListener(GroupChatMyPositionActivity activity) {
        this.activity = activity;
    }

    /**
     * When isIntervalElapsed returns false the click is ignored and the screen stays open.
     */
    @Override
    public void onClick(View v) {
        if (activity.updateThrottle.isIntervalElapsed()) {
            activity.finish();
        }
    }
}
