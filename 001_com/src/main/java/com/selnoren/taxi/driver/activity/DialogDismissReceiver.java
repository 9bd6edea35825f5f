/*
 * Hides the activity's dialog when a broadcast carries this app instance's identity code.
 */
package com.selnoren.taxi.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnoren.taxi.TaxiApp;

class DialogDismissReceiver extends BroadcastReceiver {

    final BaseActivity activity;

    DialogDismissReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The "AppCode" extra must equal the TaxiApp instance's hashCode; a missing extra reads as
        // 0 and is compared like any other value.
        if (intent.getIntExtra("AppCode", 0) == TaxiApp.getInstance().hashCode()) {
            activity.hideDialog();
        }
    }
}
