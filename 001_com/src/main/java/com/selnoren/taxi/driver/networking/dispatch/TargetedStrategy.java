/*
 * Completes transactions locally, as PlainStrategy does, except that a packet implementing
 * TargetHolder is replaced by its target() as the response. send marks the transaction succeeded
 * and persists it, while sendAsync and postAsync pass it to the listener synchronously without
 * marking it. The executor is not used, so every call finishes on the caller's thread.
 */
package com.selnoren.taxi.driver.networking.dispatch;

import com.selnoren.taxi.driver.networking.transaction.Transaction2;
import com.selnoren.taxi.driver.networking.transaction.TransactionHandler;
import com.selnoren.taxi.driver.networking.transaction.TransactionDispatcher;
import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;
import com.selnoren.taxi.driver.networking.datapacketes.spec.TargetHolder;
import com.selnoren.taxi.util.Logger;

import java.util.concurrent.ExecutorService;

public class TargetedStrategy implements SendStrategy {
	private TransactionHandler processor = null;
	private TransactionDispatcher config = null;
	
	@Override
	public TransactionResult send(ChannelProvider packet) {
		Transaction2 transaction = new  Transaction2(this,packet);
		transaction.start(config);
		// Packets that are TargetHolders report their target() as the response; other packets are
		// returned unchanged as their own response.
		if (packet instanceof TargetHolder) {
			transaction.setResponse(((TargetHolder)packet).target());
		} else {
			transaction.setResponse(packet);
		}
		
		transaction.markSucceeded();
		transaction.persist();
		return transaction;
	}

	@Override
	public TransactionResult sendAsync(ChannelProvider packet,com.selnoren.taxi.driver.networking.transaction2.TransactionListener
			handler) {
		Transaction2 transaction = new  Transaction2(this,packet);
		transaction.start(config);
		if (packet instanceof TargetHolder) {
			transaction.setResponse(((TargetHolder)packet).target());
		} else {
			transaction.setResponse(packet);
		}
		if (Logger.debugEnabled) {
			Logger.debug("Transaction", "post" + transaction.describe());
		}
		transaction.setOptions(handler);
		// The listener runs before sendAsync returns, so the returned transaction has already been
		// handled.
		this.processor.handle(transaction);
		return transaction;
	}

	@Override
	public void init(ExecutorService exec, TransactionDispatcher settings) {
		// init ignores the executor; processor stays null, and sendAsync, postAsync and dispatch
		// cannot run until this call.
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
		if (send instanceof TargetHolder) {
			transaction.setResponse(((TargetHolder)send).target());
		} else {
			transaction.setResponse(send);
		}
		this.processor.handle(transaction);
		return transaction;
	}

	@Override
	public void start() {
		
	}
	
	

	
}
