/*
 * Contract for every transport strategy. TransactionManager calls init with the shared executor
 * and dispatcher, then picks one strategy per packet. send returns a finished transaction;
 * sendAsync and postAsync return at once; dispatch reuses an existing transaction.
 */
package com.selnoren.taxi.driver.networking.dispatch;

import com.selnoren.taxi.driver.networking.transaction.Transaction2;
import com.selnoren.taxi.driver.networking.transaction.TransactionDispatcher;
import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;

import java.util.concurrent.ExecutorService;

public interface SendStrategy {
	public TransactionResult send(ChannelProvider packet);
	
	public TransactionResult sendAsync(ChannelProvider packet,com.selnoren.taxi.driver.networking.transaction2.TransactionListener
			handler);
	
	public void start();

	public void dispatch(Transaction2 sync);

	public abstract void init(ExecutorService exec, TransactionDispatcher settings);

	public TransactionResult postAsync(ChannelProvider send);
}
