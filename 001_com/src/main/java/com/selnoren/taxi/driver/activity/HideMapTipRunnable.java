/*
 * Runnable whose only step sets the position screen's interceptTouchView to GONE, so touches reach
 * the views beneath it once it runs.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

/**
 * 隐藏拦截触摸的视图
 */
class HideMapTipRunnable implements Runnable{

    final GroupChatMyPositionActivity activity;

    HideMapTipRunnable(GroupChatMyPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.interceptTouchView.setVisibility(View.GONE);
    }
}
