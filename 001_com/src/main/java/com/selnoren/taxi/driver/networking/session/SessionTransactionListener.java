package com.selnoren.taxi.driver.networking.session;

import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;

class SessionTransactionListener implements TransactionListener {
    final SessionAssistor assistor;

    SessionTransactionListener(SessionAssistor assistor) {
        this.assistor = assistor;
    }

    /**
     * Every completion, whatever its status, moves on to the next cached request.
     */
    @Override
    public void onComplete(int status, TransactionResult result) {
        assistor.handler.sendEmptyMessage(SessionAssistor.nextWhat);
    }

    @Override
    public boolean isStopped() {
        // Reports stopped once SessionAssistor.stop has cleared running.
        return !assistor.running.get();
    }

    @Override
    public boolean supportsRetry() {
        return true;
    }
}
