/*
 * On the alert's confirm tap, writes a debug log entry, shows the close button and then accepts
 * the task through the activity.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

import com.selnoren.taxi.driver.util.DebugLog;

class MessageAlertConfirmListener implements View.OnClickListener {
    final MessageAlertActivity activity;

    MessageAlertConfirmListener(MessageAlertActivity messageAlertactivity) {
        activity = messageAlertactivity;
    }

    @Override
    public void onClick(View view) {
        DebugLog.logDebug("Sa");
        activity.showCloseButton();
        activity.acceptTask();
    }
}
