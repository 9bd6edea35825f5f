/*
 * On any touch, hides the soft keyboard and the edit panel's function panels; the value from
 * hideFunctionPanels decides whether the touch is consumed.
 */
package com.selnoren.taxi.driver.activity;

import android.view.MotionEvent;
import android.view.View;

class TouchHideKeyboardListener implements View.OnTouchListener {
    final ChannelTalkActivity activity;

    TouchHideKeyboardListener(ChannelTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideSoftKeyborad();
        // 隐藏表情等功能块
        return activity.mMessageEditPanel.hideFunctionPanels();
    }
}
