/*
 * Closes the dialog whose button was tapped; it does not call back into the activity it holds.
 */
package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final RabDetailActivity activity;

    DismissClickListener(RabDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
