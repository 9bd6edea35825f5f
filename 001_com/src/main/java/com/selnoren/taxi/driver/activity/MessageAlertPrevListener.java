/*
 * Moves the alert pager one page back, wrapping from the first task to the last.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

import com.selnoren.taxi.driver.util.DebugLog;

class MessageAlertPrevListener implements View.OnClickListener {
    final MessageAlertActivity activity;

    MessageAlertPrevListener(MessageAlertActivity messageAlertactivity) {
        activity = messageAlertactivity;
    }

    @Override
    public void onClick(View view) {
        DebugLog.logDebug("Sd");
        int i = activity.viewPager.getCurrentItem() - 1;
        // With 3 tasks, stepping back from item 0 gives -1, which wraps to item 2.
        if (i < 0) {
            i = activity.tasks.size() - 1;
        }
        activity.viewPager.setCurrentItem(i);
    }
}
