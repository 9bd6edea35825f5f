/*
 * Owns the networking stack: init builds a TransactionManager, a TransactionDispatcher and a
 * SessionAssistor, wires them together and publishes this object as the static instance. start
 * flushes the connection and starts the dispatcher, and stop tears all three down. Sessions and
 * the dispatcher's handlers are reached through this object, so init must run before any other
 * method here.
 */
package com.selnoren.taxi.driver.networking;

import android.content.Context;

import com.selnoren.taxi.driver.manager.ManagerLifecycle;
import com.selnoren.taxi.driver.networking.transaction.NoticeHandler;
import com.selnoren.taxi.driver.networking.transaction.PrimitiveConverter;
import com.selnoren.taxi.driver.networking.transaction.TransactionDispatcher;
import com.selnoren.taxi.driver.networking.dispatch.TransactionManager;
import com.selnoren.taxi.driver.networking.session.SessionAssistor;

public class NetworkManager2 implements ManagerLifecycle{
	/**
	 * Set by init, so getInstance returns null until then; a later init replaces it.
	 */
	private static NetworkManager2 instance = null;
	
	private TransactionDispatcher dispatcher = null;
	private TransactionManager connection = null;
	private SessionAssistor persistence = null;
	
	
	public static NetworkManager2 getInstance() {
		return instance;
	}
	@Override
	public void release() {
	}

	@Override
	public void start() {
		connection.flush();
		dispatcher.start();
	}

	@Override
	public void onLevel(int level) {
	}

	@Override
	public void stop() {
		persistence.stop();
		connection.shutdown();
		dispatcher.stop();
	}

	@Override
	public void suspend() {
	}

	@Override
	public void init(Context context) {
		instance = this;
		connection = TransactionManager.create(context);
		dispatcher = TransactionDispatcher.create(context);
		persistence = new SessionAssistor();
		
		connection.startPool();
		dispatcher.init();
		persistence.start(connection,dispatcher);
		connection.init(dispatcher);
	}
	public TransactionDispatcher getDispatcher() {
		return dispatcher;
	}

	public Session2 createSession() {
		// Each call returns a new Session2 sharing this manager's connection and dispatcher.
		return new Session2(connection,dispatcher);
	}
	public PrimitiveConverter getConfigRequester() {
		return dispatcher.getResponder();
	}
	public NoticeHandler getPersistenceManager() {
		return dispatcher.getNoticeHandler();
	}
}
