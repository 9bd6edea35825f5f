package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;
import android.os.Handler;

/**
 * Runs the chosen option 500 ms later on a Handler bound to the calling thread's looper.
 */
class OnlineServiceDialogChoiceListener implements DialogInterface.OnClickListener {
    final OnlineServiceActivity activity;

    OnlineServiceDialogChoiceListener(OnlineServiceActivity onlineserviceactivity) {
        activity = onlineserviceactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        (new Handler()).postDelayed(new OnlineServiceDelayedChoiceRunnable(this, i), 500L);
    }
}
