/*
 * Image-source dialog listener that waits 500 ms and then runs the chosen option through
 * OnlineServiceDelayedChoiceRunnable.
 */
package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;
import android.os.Handler;

class OnlineServiceDialogChoiceListener implements DialogInterface.OnClickListener {
    final OnlineServiceActivity activity;

    OnlineServiceDialogChoiceListener(OnlineServiceActivity activity) {
        this.activity = activity;
    }

    /**
     * The new Handler binds to the current thread's looper, which is the UI thread when a dialog
     * click arrives.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        (new Handler()).postDelayed(new OnlineServiceDelayedChoiceRunnable(this, which), 500L);
    }
}
