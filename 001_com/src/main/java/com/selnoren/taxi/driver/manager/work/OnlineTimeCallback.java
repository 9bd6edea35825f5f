/*
 * Handles the reply to an online-time request sent by OnlineTimeReporter. It parses the text
 * response into OnlineTimeResponse. On code 0, it passes the online time, the order amount or both
 * back to the reporter, which stores them in WorkProgressManager.
 */
package com.selnoren.taxi.driver.manager.work;

import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.response.OnlineTimeResponse;

class OnlineTimeCallback implements TransactionListener {

    final OnlineTimeReporter owner;

    OnlineTimeCallback(final OnlineTimeReporter owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(int code, final TransactionResult result) {
        // The cast assumes the transaction's response is a TextPacket.
        TextPacket tp = (TextPacket) result.getResponse();
        OnlineTimeResponse ot = tp.parse(OnlineTimeResponse.class);
        if (ot != null) {
            if (ot.getCode() == 0) {
                OnlineTimeResponse.OnlineTimeResult otr = ot.getResult();
                if (otr != null) {
                    // The result type decides what is forwarded: 0 sends online time only, 1 sends
                    // order amount only, and 2 sends both. Any other type, a nonzero code or a
                    // null result changes nothing.
                    if (otr.getType() == 0 || otr.getType() == 2) {
                        String otStr = otr.getOtimestr();
                        owner.showOnlineTime(otStr);
                    }
                    if (otr.getType() == 1 || otr.getType() == 2) {
                        int oamount = otr.getAmount();
                        owner.showOrderAmount(oamount);
                    }
                }
            }
        }
    }

    @Override
    public boolean supportsRetry() {
        return false;
    }

    @Override
    public boolean isStopped() {
        return false;
    }

}
