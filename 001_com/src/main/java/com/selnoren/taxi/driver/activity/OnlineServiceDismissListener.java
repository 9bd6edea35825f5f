package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

/**
 * Dialog button handler that just dismisses the dialog, whichever button was pressed.
 */
class OnlineServiceDismissListener implements DialogInterface.OnClickListener {
    final OnlineServiceActivity activity;

    OnlineServiceDismissListener(OnlineServiceActivity onlineserviceactivity) {
        activity = onlineserviceactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
