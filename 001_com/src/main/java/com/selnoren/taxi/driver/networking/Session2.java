/*
 * Gives callers a handle for sending packets and for subscribing to dispatched transactions. Each
 * send goes through the connection's select(packet), which picks the sender for that packet.
 * Subscriptions are wrapped with this session in TransactionParams, so close can later drop all of
 * them at once through the dispatcher.
 */
package com.selnoren.taxi.driver.networking;

import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.networking.transaction.TransactionDispatcher;
import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;
import com.selnoren.taxi.driver.networking.dispatch.TransactionManager;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.networking.transaction2.TransactionFilter;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.networking.transaction2.TransactionParams;

import java.util.concurrent.atomic.AtomicBoolean;

public class Session2 {
	private TransactionManager connection = null;
	private TransactionDispatcher dispatcher = null;
	
	/**
	 * Becomes false on the first close, so later closes do nothing.
	 */
	private AtomicBoolean active = new AtomicBoolean(false);
	
	public Session2(TransactionManager connection,TransactionDispatcher d) {
		this.connection = connection;
		this.dispatcher = d;
		active.set(true);
	}
	
	public static Session2 current() {
		// Looks up the manager registered as "SessionManager" and builds a fresh session on every
		// call, so two calls never return the same object.
		return ((NetworkManager2) ManagerRegistry.getInstance().get("SessionManager")).createSession();
	}
	
	public TransactionResult send(ChannelProvider packet) {
		if(null == packet) {
			throw new IllegalArgumentException("session send");
		}
		return connection.select(packet).send(packet);
	}
	
	public TransactionResult sendWithOptions(ChannelProvider packet,TransactionListener handler) {
		if(null == packet) {
			throw new IllegalArgumentException("session post");
		}
		return connection.select(packet).sendAsync(packet, handler);
	}
	
	public void unsubscribe(TransactionFilter filter) {
		dispatcher.unsubscribe(filter);
	}
	
	public void subscribe(TransactionFilter filter,TransactionListener listener) {
		TransactionParams params = new TransactionParams(this,filter,listener);
		dispatcher.subscribe(params);
	}
	
	public TransactionResult post(ChannelProvider packet) {
		if(null == packet) {
			throw new IllegalArgumentException("session post");
		}
		return connection.select(packet).postAsync(packet);
	}
	
	public void close() {
		if(active.get()) {
			// The dispatcher removes this session's subscriptions later, on its receiver thread,
			// so they may still receive dispatches just after close returns.
			dispatcher.cancel(this);
			active.set(false);
		}
	}
}
