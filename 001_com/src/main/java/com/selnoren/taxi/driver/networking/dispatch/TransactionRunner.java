/*
 * Finishes a transaction on the handler-driven path without sending anything. It sets state 1 and
 * marks the transaction succeeded. If the request implements RetryPolicy and retryAble accepts the
 * current response, it resets the state to 0 and posts a RetryTask after nextTime() instead of
 * persisting. A transaction that is not retried is persisted.
 */
package com.selnoren.taxi.driver.networking.dispatch;

import android.os.Handler;

import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;
import com.selnoren.taxi.driver.networking.datapacketes.spec.RetryPolicy;
import com.selnoren.taxi.driver.networking.transaction.RetryTask;
import com.selnoren.taxi.driver.networking.transaction.Transaction2;
import com.selnoren.taxi.util.Logger;

/**
 * Runs a transaction and, if its request has a retry policy that allows it,
 * schedules a delayed retry on the handler.
 */
public class TransactionRunner implements Runnable {
    private Transaction2 transaction;
    private Handler handler = null;

    public TransactionRunner(Transaction2 transaction, Handler handler) {
        this.transaction = transaction;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (Logger.debugEnabled) {
            Logger.debug("Transaction", "run on default," + transaction.describe());
        }
        transaction.setState(1);
        transaction.markSucceeded();
        ChannelProvider request = this.transaction.getRequest();
        if (request instanceof RetryPolicy) {
            RetryPolicy rp = (RetryPolicy) request;
            if (rp.retryAble(transaction.getResponse())) {
                transaction.setState(0);
                RetryTask retryTask = new RetryTask(transaction);
                // The value of nextTime() is the delay passed to Handler.postDelayed, so it is
                // read as milliseconds.
                handler.postDelayed(retryTask, rp.nextTime());
                return;
            }
        }

        transaction.persist();

        if (Logger.debugEnabled) {
            Logger.debug("Transaction", "end," + transaction.describe());
        }
    }
}
