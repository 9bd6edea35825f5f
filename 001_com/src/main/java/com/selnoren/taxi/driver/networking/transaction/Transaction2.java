/*
 * Tracks one request to the server from start to dispatch. start binds a dispatcher once, binds
 * the request to a network handle and stores it in the request cache when the packet types and
 * flags allow; persist later asks the store to remove that cached copy. Its state, retry count and
 * response change as the transaction passes through the dispatcher.
 */
package com.selnoren.taxi.driver.networking.transaction;

import com.selnoren.taxi.driver.domain.RequestCacheBean;
import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;
import com.selnoren.taxi.driver.networking.datapacketes.spec.CacheablePacket;
import com.selnoren.taxi.driver.networking.datapacketes.spec.ConsoleLoggable;
import com.selnoren.taxi.driver.networking.datapacketes.spec.PacketBinder;
import com.selnoren.taxi.driver.networking.dispatch.NoOpDispatcher;
import com.selnoren.taxi.driver.networking.dispatch.SendStrategy;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.networking.factory.NetworkHandle;
import com.selnoren.taxi.driver.networking.session.RequestCacheStore;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.util.Logger;

/**
 * 服务端的某次请求任务表示
 */
public class Transaction2 implements TransactionResult {
	/**
	 * 0 until set; markSucceeded sets 2, which isDone checks, and markFailed sets 3.
	 */
	private int state = 0;
	/**
	 * Incremented by TransactionDispatcher.deliver on every delivery.
	 */
	private int retryCount = 0;
	private SendStrategy callback = null;
	/**
	 * When set, dispatch sends this transaction only to this listener instead of to the
	 * subscribers.
	 */
	private TransactionListener options = null;
	private boolean started = false;
	private TransactionDispatcher dispatcher = null;
	private RequestCacheBean cache = null;
	private boolean persisted = false;
	/**
	 * Bit 1 skips persistence and bit 2 skips security binding; e.g. flags = 3 skips both, so
	 * start only records the dispatcher.
	 */
	private int flags = 0;
	private ChannelProvider request;
	private ChannelProvider response;
	public Transaction2(ChannelProvider data) {
		this.callback = new NoOpDispatcher();
		this.request = data;
		// Request and response start as the same packet until setResponse replaces the response.
		this.response = data;
	}
	public Transaction2(SendStrategy callback,ChannelProvider data) {
		this.callback = callback;
		this.request = data;
		this.response = data;
	}
	private void beginPersistence() {
		boolean simple = (flags & 1) == 0;
		if(request instanceof CacheablePacket && simple) {
			CacheablePacket op = (CacheablePacket)request;
			RequestCacheStore cs = dispatcher.getPersistenceStore();
			cache = cs.cacheRequest(op);
			if(Logger.debugEnabled) {
				Logger.debug("Transaction", "beginPersistence," + describe());
			}
		}
	}
	private void endPersistence() {
		// Needs a cache entry from beginPersistence or setCache; once removeIfSucceeded returns
		// true, persisted stays true and later calls skip the store.
		if(!persisted && request instanceof CacheablePacket && null != cache){
			CacheablePacket op = (CacheablePacket)request;
			RequestCacheStore cs = dispatcher.getPersistenceStore();
			persisted = persisted | cs.removeIfSucceeded(cache, op);
			if(Logger.debugEnabled) {
				Logger.debug("Transaction", "endPersistence," + describe());
			}
		}
	}
	private void wrapSecurity() {
		boolean simple = (flags & 2) == 0;
		if(request instanceof PacketBinder && simple) {
			PacketBinder binder = (PacketBinder)request;
			NetworkHandle connector = dispatcher.getConnector();
			binder.bind(connector);
			if(Logger.debugEnabled) {
				Logger.debug("Transaction", "wrapperSec," + describe());
			}
		}
	}
	public SendStrategy getCallback() {
		return callback;
	}

	public TransactionListener getOptions() {
		return options;
	}

	public void setOptions(TransactionListener options) {
		this.options = options;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setCache(RequestCacheBean cache) {
		this.cache = cache;
	}

	public void setResponse(ChannelProvider response) {
		this.response = response;
	}
	/**
	 * 首次启动时绑定分发器，进行安全封装并开始持久化
	 */
	public void start(TransactionDispatcher d) {
		// Guarded so a second start, even with another dispatcher, changes nothing.
		if(!started) {
			started = true;
			this.dispatcher = d;
			wrapSecurity();
			beginPersistence();
		}
	}
	@Override
	public ChannelProvider getRequest() {
		return request;
	}

	@Override
	public ChannelProvider getResponse() {
		return response;
	}
	@Override
	public boolean isDone() {
		return 2 == state;
	}
	public void setState(int state) {
		this.state = state;
	}

	public void markSucceeded() {
		state = 2;
	}

	public void markFailed() {
		state = 3;
	}
	
	public void incrementRetry() {
		retryCount++;
	}
	public void persist() {
		endPersistence();

	}
	public String describe() {
		StringBuilder sb = new StringBuilder();
		if(request != null && request instanceof ConsoleLoggable) {
			sb.append(((ConsoleLoggable)request).consoleLine());
		}
		// With neither side loggable the result is just "------".
		sb.append("------");
		if(response != null && response instanceof ConsoleLoggable) {
			sb.append(((ConsoleLoggable)response).consoleLine());
		}
		return sb.toString();
	}
}
