/*
 * Read-only view of a transaction: its request, its response and whether it is done.
 */
package com.selnoren.taxi.driver.networking.dispatch;

import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;

public interface TransactionResult {
	public ChannelProvider getResponse(); 
	public ChannelProvider getRequest();
	public boolean isDone();
	
}
