/*
 * Re-sends a transaction through its own SendStrategy on whatever thread runs this task;
 * transactions built without one use a NoOpDispatcher.
 */
package com.selnoren.taxi.driver.networking.transaction;

import com.selnoren.taxi.util.Logger;

public class RetryTask implements Runnable {
	private Transaction2 transaction = null;
	public RetryTask(Transaction2 t) {
		this.transaction = t;
	}
	public void run() {
		if(Logger.debugEnabled) {
			Logger.debug("Transaction", "retry," + transaction.describe());
		}
		transaction.getCallback().dispatch(transaction);
	}
}
