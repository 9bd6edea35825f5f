/*
 * Reloads the record list when a transaction completes, whatever its result, and reports itself
 * stopped once the activity is finishing.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;

class RecordRequestListener implements TransactionListener {

    final RecordActivity activity;

    RecordRequestListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(int transactionId, TransactionResult result) {
        activity.recordDataSource.reload();
    }

    @Override
    public boolean isStopped() {
        return activity.isFinishing();
    }

    @Override
    public boolean supportsRetry() {
        // No retry is offered, so a failed request still just triggers the reload above.
        return false;
    }
}
