/*
 * Moves the alert pager one page forward, wrapping from the last task back to the first.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

import com.selnoren.taxi.driver.util.DebugLog;

class MessageAlertNextListener implements View.OnClickListener {
    final MessageAlertActivity activity;

    MessageAlertNextListener(MessageAlertActivity messageAlertactivity) {
        activity = messageAlertactivity;
    }

    @Override
    public void onClick(View view) {
        DebugLog.logDebug("Se");
        // With 3 tasks, from item 2 the next index is 3, which wraps to 0.
        int i = activity.viewPager.getCurrentItem() + 1;
        if (i >= activity.tasks.size()) {
            i = 0;
        }
        activity.viewPager.setCurrentItem(i);
    }
}
