package com.selnoren.taxi.driver.networking.transaction2;

import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;

/**
 * Decides which results a transaction accepts, with a priority.
 */
public interface TransactionFilter {
    boolean accept(TransactionResult result);
    int getPriority();
}
