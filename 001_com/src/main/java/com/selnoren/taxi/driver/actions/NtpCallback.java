/*
 * Parses a completed transaction's text response as an NtpResultBean and passes it to the owning
 * handler's dispatchNtpResult. It reports itself as never stopped and without retry support.
 */
package com.selnoren.taxi.driver.actions;

import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.response.NtpResultBean;

class NtpCallback implements TransactionListener {

    final MainActionHandler outer;

    NtpCallback(MainActionHandler outer) {
        this.outer = outer;
    }

    @Override
    public boolean isStopped() {
        return false;
    }

    @Override
    public boolean supportsRetry() {
        return false;
    }

    @Override
    public void onComplete(int status, TransactionResult result) {

        // Treats the response as a TextPacket regardless of the status argument.
        TextPacket packet = (TextPacket) result.getResponse();
        NtpResultBean bean = packet.parse(NtpResultBean.class);
        // A null parse result is dropped.
        if (bean != null) {
            outer.dispatchNtpResult(bean);
        }
    }
}
