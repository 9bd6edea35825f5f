/*
 * Main-thread handler that passes a sync result message to the controller's current callback.
 * dispatchMessage() drops every message once the activity is finishing, so the callback does not
 * run for a closing screen.
 */
package com.selnoren.taxi.driver.business.orders;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnoren.taxi.driver.response.OrderInfoSyncResponse;

class OrderSyncHandler extends Handler {

    final static int MSG_SYNC_REQ_RESULT = 10000;

    final OrderSyncController controller;

    OrderSyncHandler(OrderSyncController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (!controller.activity.isFinishing()) {
            super.dispatchMessage(msg);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SYNC_REQ_RESULT:
                controller.callback.onSynced((OrderInfoSyncResponse) msg.obj);
                break;
        }
    }
}
