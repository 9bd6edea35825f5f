/*
 * Completes transactions without any network I/O: the request packet itself is stored as the
 * response. send marks the transaction succeeded and persists it. sendAsync and postAsync hand it
 * straight to the listener on the calling thread without marking it succeeded. The executor passed
 * to init is ignored.
 */
package com.selnoren.taxi.driver.networking.dispatch;

import com.selnoren.taxi.driver.networking.transaction.Transaction2;
import com.selnoren.taxi.driver.networking.transaction.TransactionHandler;
import com.selnoren.taxi.driver.networking.transaction.TransactionDispatcher;
import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;

import java.util.concurrent.ExecutorService;

public class PlainStrategy implements SendStrategy {
	private TransactionHandler processor = null;
	private TransactionDispatcher config = null;
	
	@Override
	public TransactionResult send(ChannelProvider packet) {
		Transaction2 transaction = new  Transaction2(this,packet);
		transaction.start(config);
		transaction.setResponse(packet);
		transaction.markSucceeded();
		
		transaction.persist();
		return transaction;
	}

	@Override
	public TransactionResult sendAsync(ChannelProvider packet,com.selnoren.taxi.driver.networking.transaction2.TransactionListener handler) {
		Transaction2 transaction = new  Transaction2(this,packet);
		transaction.start(config);
		transaction.setResponse(packet);
		
		transaction.setOptions(handler);
		
		// The listener runs synchronously, before this method returns, on the caller's thread.
		this.processor.handle(transaction);
		
		return transaction;
	}

	@Override
	public void init(ExecutorService exec, TransactionDispatcher settings) {
		// config and processor are null until this call, so init must come before any send.
		this.config = settings;
		this.processor = settings.getListener();
	}

	@Override
	public void dispatch(Transaction2 sync) {
		this.processor.handle(sync);
		
	}

	@Override
	public TransactionResult postAsync(ChannelProvider send) {
		Transaction2 transaction = new  Transaction2(this,send);
		transaction.start(config);
		transaction.setResponse(send);
		this.processor.handle(transaction);
		return transaction;
	}

	@Override
	public void start() {
		
	}

	
}
