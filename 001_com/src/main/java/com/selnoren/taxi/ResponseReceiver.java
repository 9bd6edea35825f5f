/*
 * Debug receiver that shows the Response extra as a long toast for TOAST_DEBUG broadcasts; TaxiApp
 * registers it locally only when toastReceiverEnabled is set.
 */
package com.selnoren.taxi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnoren.taxi.util.ToastUtil;

class ResponseReceiver extends BroadcastReceiver {
    final TaxiApp owner;

    ResponseReceiver(TaxiApp owner) {
        this.owner = owner;
    }

    public void onReceive(Context context, Intent intent) {
        String action;
        String momo;
        // Ignores any intent whose AppCode extra differs from the app instance's hashCode; a
        // missing extra reads as 0.
        if (intent.getIntExtra("AppCode", 0) == TaxiApp.getInstance().hashCode()) {
            action = intent.getAction();
            if (action.equals(TaxiApp.toastDebugAction)) {
                momo = intent.getStringExtra("Response");
                ToastUtil.showLongToast(TaxiApp.getInstance(), momo);
            }
        }
    }
}
