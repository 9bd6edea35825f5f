/*
 * Runnable that sets a transaction to state 1, marks it succeeded and then passes it, with the
 * stored cmd, to the listener's onComplete; when debug logging is on, it logs the transaction
 * before and after the callback.
 */
package com.selnoren.taxi.driver.networking.dispatch;

import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.networking.transaction.Transaction2;
import com.selnoren.taxi.util.Logger;

public class ResponseHandlerTask  implements Runnable {
	private int cmd = 0;
	private Transaction2 transaction ;
	private TransactionListener handler = null;

	public ResponseHandlerTask(int cmd, Transaction2 transaction, TransactionListener callback) {
		this.handler = callback;
		this.transaction = transaction;
		this.cmd = cmd;
	}

	@Override
	public void run() {
		if (Logger.debugEnabled) {
			Logger.debug("Transaction", "before handler," + transaction.describe());
		}
		transaction.setState(1);
		transaction.markSucceeded();
		this.handler.onComplete(this.cmd, this.transaction);
		if (Logger.debugEnabled) {
			Logger.debug("Transaction", "after handler," + transaction.describe());
		}
	}
}
