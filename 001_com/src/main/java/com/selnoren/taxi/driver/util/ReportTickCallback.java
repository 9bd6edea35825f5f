/*
 * Handles the reporter's message 10. It sends a location request for the current order when there
 * is one, then reposts 10 after reportIntervalMs, so the cycle keeps running even while order is
 * null.
 */
package com.selnoren.taxi.driver.util;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.driver.rpc.request.PsgLocationRequest;
import com.selnoren.taxi.util.Logger;

class ReportTickCallback implements Handler.Callback {

    final PassengerLocationReporter owner;

    ReportTickCallback(PassengerLocationReporter owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 10:
                if(owner.order != null){
                    PsgLocationRequest request = new PsgLocationRequest(owner.order.getOid(), owner.order.getPid());
                    // Needs the session from PassengerLocationReporter.start; replies go to the
                    // shared LocationResponseListener.
                    owner.connection.sendWithOptions(request, owner.responseListener);
                    Logger.debug("PsgLocation", "request psgloc: " + request.toString());
                }
                // Removing first keeps a single pending tick, even if another path posted 10
                // meanwhile.
                owner.handler.removeMessages(10);
                owner.handler.sendEmptyMessageDelayed(10, owner.reportIntervalMs);
                break;
            default:
                break;
        }
        return false;
    }
}
