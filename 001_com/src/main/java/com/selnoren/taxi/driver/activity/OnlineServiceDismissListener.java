/*
 * Dialog button listener that only dismisses the dialog, whichever button was pressed.
 */
package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

class OnlineServiceDismissListener implements DialogInterface.OnClickListener {
    final OnlineServiceActivity activity;

    OnlineServiceDismissListener(OnlineServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
