/*
 * Implements every SendStrategy operation as a no-op: each send method returns null instead of a
 * transaction, and init, start and dispatch ignore their arguments. Callers must therefore allow
 * for a null result.
 */
package com.selnoren.taxi.driver.networking.dispatch;

import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;
import com.selnoren.taxi.driver.networking.transaction.Transaction2;
import com.selnoren.taxi.driver.networking.transaction.TransactionDispatcher;

import java.util.concurrent.ExecutorService;

/**
 * No Operation Server Dispatcher. Simply does nothing.
 */
public class NoOpDispatcher implements SendStrategy {
    @Override
    public TransactionResult postAsync(ChannelProvider packet) {
        // A null result means nothing is queued, persisted or reported to a handler.
        return null;
    }

    @Override
    public void dispatch(Transaction2 transaction) {

    }

    @Override
    public void start() {

    }

    @Override
    public void init(ExecutorService executor, TransactionDispatcher config) {

    }

    @Override
    public TransactionResult send(ChannelProvider packet) {
        return null;
    }

    @Override
    public TransactionResult sendAsync(ChannelProvider packet, com.selnoren.taxi.driver.networking.transaction2.TransactionListener options) {
        return null;
    }
}
