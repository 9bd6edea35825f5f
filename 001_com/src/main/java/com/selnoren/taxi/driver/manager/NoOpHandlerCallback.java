/*
 * Handler callback for ProtectorManager's worker thread that handles nothing itself; returning
 * false lets the Handler's own handleMessage run.
 */
package com.selnoren.taxi.driver.manager;

import android.os.Handler;
import android.os.Message;

class NoOpHandlerCallback implements Handler.Callback {
    final ProtectorManager owner;

    NoOpHandlerCallback(ProtectorManager protectorManager) {
        this.owner = protectorManager;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
