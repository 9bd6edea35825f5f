/*
 * Shows a short toast with the given message, using the static TaxiApp.instance as context rather
 * than owner; TaxiApp.showToast posts it through its Handler.
 */
package com.selnoren.taxi;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final TaxiApp owner;
    final String message;

    ToastRunnable(TaxiApp owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    public void run() {
        Toast.makeText(TaxiApp.instance, message, Toast.LENGTH_SHORT).show();
    }
}
