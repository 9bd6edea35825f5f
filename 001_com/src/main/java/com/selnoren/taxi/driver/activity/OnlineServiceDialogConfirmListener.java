package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

/**
 * Dialog button handler that delegates to onDialogConfirm, whichever button fired.
 */
class OnlineServiceDialogConfirmListener implements DialogInterface.OnClickListener {
    final OnlineServiceActivity activity;

    OnlineServiceDialogConfirmListener(OnlineServiceActivity onlineserviceactivity) {
        activity = onlineserviceactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.clearChatRecords();
    }
}
