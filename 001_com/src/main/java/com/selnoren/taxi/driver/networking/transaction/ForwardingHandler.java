/*
 * Passes every transaction it handles straight to its sink unchanged; setListener must be called
 * before handle, and start and stop do nothing.
 */
package com.selnoren.taxi.driver.networking.transaction;

public class ForwardingHandler implements TransactionHandler{
	private TransactionSink listener = null;
	@Override
	public void handle(Transaction2 data) {
		listener.deliver(data);
	}

	@Override
	public void start() {
	}
	@Override
	public void setListener(TransactionSink listener) {
		this.listener = listener;
	}

	@Override
	public void stop() {
	}

}
