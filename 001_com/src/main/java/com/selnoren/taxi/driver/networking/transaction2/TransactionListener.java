package com.selnoren.taxi.driver.networking.transaction2;

import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;

/**
 * Callbacks for a transaction's end, plus whether it should stop or retry.
 */
public interface TransactionListener {
    void onComplete(int status, TransactionResult result);
    boolean isStopped();
    boolean supportsRetry();
}
