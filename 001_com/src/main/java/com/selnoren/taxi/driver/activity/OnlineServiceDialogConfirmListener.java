/*
 * Clears the activity's chat records when the dialog button it is attached to is pressed, whatever
 * the button index.
 */
package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

class OnlineServiceDialogConfirmListener implements DialogInterface.OnClickListener {
    final OnlineServiceActivity activity;

    OnlineServiceDialogConfirmListener(OnlineServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.clearChatRecords();
    }
}
