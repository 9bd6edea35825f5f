/*
 * Central hub that receives finished transactions from its handlers and hands them to subscribers
 * on a dedicated receiver thread. deliver, subscribe, unsubscribe and cancel only post messages to
 * that thread's handler, which MessageCallback processes; listeners then run on a five-thread pool
 * or on the main thread. A watchdog tick and an uncaught-exception handler both rebuild the
 * receiver thread if it stalls or dies. init must run before any of these calls, since it creates
 * the handler, pool and subscription list.
 */
package com.selnoren.taxi.driver.networking.transaction;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnoren.taxi.driver.actions.GatedHandlerThread;
import com.selnoren.taxi.driver.ipc.LocalServer;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.WatchdogManager;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.session.RequestCacheStore;
import com.selnoren.taxi.driver.networking.factory.NetworkFactory;
import com.selnoren.taxi.driver.networking.factory.NetworkHandle;
import com.selnoren.taxi.driver.networking.transaction2.TransactionFilter;
import com.selnoren.taxi.driver.networking.transaction2.TransactionParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class TransactionDispatcher implements TransactionSink{
	private TransactionHandler listener = null;
	private PrimitiveConverter responder = null;
	private TransactionHandler notifier = null;
	private NoticeHandler noticeHandler = null;
	/**
	 * Read and changed by MessageCallback on the receiver thread.
	 */
	List<TransactionParams> subscriptions = null;
	private GatedHandlerThread receiver = null;
	/**
	 * Handler of the current receiver thread; replaced on each rebuild, so a Handler fetched
	 * earlier may point at a quit looper.
	 */
	Handler handler = null;
	private AtomicBoolean running = new AtomicBoolean(false);
	static final int MSG_UNSUBSCRIBE_SESSION = 100;
	static final int MSG_SUBSCRIBE = 101;
	static final int MSG_DISPATCH = 102;
	static final int MSG_UNSUBSCRIBE = 103;
	static final int MSG_WATCHDOG = 104;
	private Context context = null;
	ExecutorService executor = null;
	private WatchdogManager watchdog = null;
	/**
	 * How long the receiver has to answer a watchdog tick before the main-thread handler rebuilds
	 * it: 60 * 1000 = 60000 ms.
	 */
	long timeoutMillis = 60 * 1000;
	/**
	 * Bound to the main looper, so it keeps running when the receiver thread stalls.
	 */
	Handler watchdogHandler = new DispatchHandler(this,Looper.getMainLooper());
	private Thread.UncaughtExceptionHandler crashHandler = new UncaughtHandler(this);
	private WatchdogManager.WatchdogListener watchdogListener = new WatchdogCallback(this);
	private Handler.Callback messageCallback = new MessageCallback(this);
    private TransactionDispatcher(Context context) {
    	this.context = context;
    }
    public static TransactionDispatcher create(Context context) {
    	return new TransactionDispatcher(context);
    }
    final void rebuildReceiver() {
		if(null != handler && handler.getLooper() != null) {
			try {
				// Quitting the old looper discards any messages still queued there, including
				// transactions not yet dispatched.
				handler.getLooper().quit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The new thread reuses the same callback and running flag, and subscriptions live in this
		// object, so they survive the rebuild.
		receiver = new GatedHandlerThread("ReceiverFactory", messageCallback, running,crashHandler);
		handler = receiver.getHandler();
	}
    public NoticeHandler getNoticeHandler() {
    	return noticeHandler;
    }
    public void cancel(Session2 session) {
    	Message msg = handler.obtainMessage(MSG_UNSUBSCRIBE_SESSION);
    	msg.obj = session;
    	msg.sendToTarget();
    }
    /**
     * 提交事务结果给到dispatcher
     */
    @Override
    public void deliver(Transaction2 result) {
    	// Every delivery counts, including the first, so a transaction delivered once has a retry
    	// count of 1.
    	result.incrementRetry();
    	Message msg = handler.obtainMessage(MSG_DISPATCH);
    	msg.obj = result;
    	msg.sendToTarget();
    }
    /**
     * 提交订阅参数
     * @param params
     */
    public void subscribe(TransactionParams params) {
    	Message msg = handler.obtainMessage(MSG_SUBSCRIBE);
    	msg.obj = params;
    	msg.sendToTarget();
    }
    /**
     * 提交取消所订阅参数
     * @param filter
     */
    public void unsubscribe(TransactionFilter filter) {
    	Message msg = handler.obtainMessage(MSG_UNSUBSCRIBE);
    	msg.obj = filter;
    	msg.sendToTarget();
    }
    /**
     * 初始化网络协议的处理者（请求响应，通知），消息接收线程，订阅列表
     */
    public void init() {
    	// Five worker threads run retry-capable listeners and TransactionRunner tasks.
    	executor = Executors.newFixedThreadPool(5);
    	subscriptions = new ArrayList<TransactionParams>();
    	//设置基本的传输层
    	listener = new ForwardingHandler();
    	responder = new PrimitiveConverter(this);
    	noticeHandler = new NoticeHandler();
    	
    	// All four handlers, including the LocalServer below, report back to this dispatcher
    	// through deliver.
    	listener.setListener(this);
    	responder.setListener(this);
    	noticeHandler.setListener(this);
    	/*
    	 * 设置扩展的传输层
    	 */
    	notifier = new LocalServer("com.selnoren.taxi.driver");
    	notifier.setListener(this);
    	
    	// The flag is shared with the receiver thread and cleared by stop.
    	running.set(true);
    	receiver = new GatedHandlerThread("ReceiverFactory", messageCallback, running,crashHandler);
		handler = receiver.getHandler();
		
		//注册看门狗监听
		watchdog = (WatchdogManager)ManagerRegistry.getInstance().get("watchdog");
		// Each tick then posts the paired MSG_WATCHDOG messages that detect a stalled receiver.
		watchdog.addListener(watchdogListener);
    }

    public void start() {
    	responder.start();
    	listener.start();
    	noticeHandler.start();
    }
    public TransactionHandler getListener() {
    	return listener;
    }
    public PrimitiveConverter getResponder() {
    	return responder;
    }
    /**
     * 回收事务处理器资源
     */
    public void stop() {
    	// Guarded by running, so only the first stop after init shuts anything down.
    	if(running.get()) {
    		running.set(false);
    		watchdog.removeListener(watchdogListener);
    		receiver.quit();
    		executor.shutdown();
    		notifier.stop();
    		responder.stop();
        	listener.stop();
        	noticeHandler.stop();
    	}
    }
    
    /**
     * 取得链接对象
     * @return {NetworkHandle}
     */
    public NetworkHandle getConnector() {
    	return NetworkFactory.create(context);
    }
    /**
     * 取得持久化对象
     * @return {RequestCacheStore}
     */
    public RequestCacheStore getPersistenceStore() {
    	return RequestCacheStore.create(context);
    }
}
