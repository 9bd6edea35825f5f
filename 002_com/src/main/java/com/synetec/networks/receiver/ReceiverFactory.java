/*
 * Central dispatch point for incoming transactions. An in-memory receiver and a PluginServer
 * receiver both call handler(), which counts a forward and posts the transaction to a worker
 * Handler taken from a HandlerAction built around callback. On that worker, callback alone changes
 * the subscriber list, applying subscribe, describe and disconnect requests in arrival order. It
 * sends each transaction to matching handlers on a five-thread pool or on the main thread. A
 * watchdog monitor pings the worker, and if the worker does not answer within a minute the main
 * thread rebuilds it through reset(). prepare() must run before any other call.
 */
package com.synetec.networks.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.synetec.actions.HandlerAction;
import com.synetec.configer.Const;
import com.synetec.ipc.PluginServer;
import com.synetec.mangers.ConfigerManager;
import com.synetec.mangers.WatchDog;
import com.synetec.mangers.WorkClient;
import com.synetec.networks.Session;
import com.synetec.networks.secures.SecureAssistanorFactory;
import com.synetec.networks.secures.SecureAssistantor;
import com.synetec.networks.sender.DefaultMessageHanlder;
import com.synetec.networks.sender.MessageDispatcher;
import com.synetec.networks.storage.PersistenceFactory;
import com.synetec.networks.subsribe.MessageConnecter;
import com.synetec.networks.subsribe.MessageHandler;
import com.synetec.networks.subsribe.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class ReceiverFactory implements ReciverHandler {

    private Receiver memmoryReciver = null;
    private Receiver remoteReciver = null;
    /**
     * Created in prepare and changed only inside callback, so it is touched on the worker thread
     * and needs no locking.
     */
    private List<MessageConnecter> messageConnecters = null;
    private HandlerAction action = null;
    private Handler handler = null;
    /**
     * Shared with every HandlerAction. prepare sets it true before building the action, and
     * release sets it false, so a second release does nothing.
     */
    private AtomicBoolean runable = new AtomicBoolean(false);
    private final int WHAT_DISCONNECT_SESSION = 100;
    private final int WHAT_SUBSCRIBE = 101;
    private final int WHAT_DISPATCH_MSG = 102;
    private final int WHAT_DE_SUBSCRIBE = 103;
    private final int WHAT_KEEP_ALIVE = 104;
    private Context context = null;
    private ExecutorService executorService = null;
    private WatchDog watchDog = null;
    /**
     * 60,000 ms: how long the worker has to answer a keep-alive before the main thread resets it.
     */
    private long WAIT_KEEP_ALIVE = 1000 * 60;
    private ReceiverFactory(Context context) {

        this.context = context;
    }

    /**
     * Main-looper handler. It runs dispatchers for foreground handlers and calls reset() when a
     * delayed keep-alive is not cancelled in time.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case WHAT_KEEP_ALIVE:
                    reset();
                    break;
            }
        }
    };

    /**
     * Given to each HandlerAction. When it reports an uncaught throwable, the worker is rebuilt
     * through reset().
     */
    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            reset();
        }
    };

    public static ReceiverFactory newInstance(Context context) {
        return new ReceiverFactory(context);
    }

    /**
     * Each watchdog tick posts a keep-alive to the main thread 60 s ahead and another to the
     * worker at once. If the worker handles its copy first, it removes the delayed one. Otherwise
     * reset() runs, for example when a message blocks the worker for 90 s.
     */
    private WatchDog.Monitor monitor = new WatchDog.Monitor() {
        @Override
        public void keepLive() {
            mainHandler.sendEmptyMessageDelayed(WHAT_KEEP_ALIVE, WAIT_KEEP_ALIVE);
            handler.sendEmptyMessage(WHAT_KEEP_ALIVE);
        }
    };

    private Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                // Drops every connecter whose session equals the disconnected one, so one link can
                // remove several subscriptions.
                case WHAT_DISCONNECT_SESSION: {

                    Session session = (Session) msg.obj;
                    Iterator<MessageConnecter> iterator = messageConnecters.iterator();
                    while (iterator.hasNext()) {
                        MessageConnecter current = iterator.next();
                        if (current.getSession().equals(session)) {
                            iterator.remove();
                        }
                    }
                }
                break;
                case WHAT_SUBSCRIBE: {

                    MessageConnecter subscribe = (MessageConnecter) msg.obj;
                    messageConnecters.add(subscribe);
                }

                break;
                case WHAT_DISPATCH_MSG: {
                    final Transaction trans = (Transaction) msg.obj;
                    if (Const.ENABLE_LOG) {
                        Log.d(Transaction.TAG, "dispatch" + "," + trans.consoleLine());
                    }

                    // A handler set on the transaction receives it alone, with -1 in place of a
                    // topic. Otherwise each connecter gets its own dispatcher tagged with its
                    // topic, provided its handler is dispatchable and its subscription accepts the
                    // transaction.
                    if (trans.getHandler() == null) {
                        Iterator<MessageConnecter> iterator = messageConnecters.iterator();
                        while (iterator.hasNext()) {
                            MessageConnecter current = iterator.next();
                            MessageHandler msgHandler = current.getHandler();
                            if (msgHandler.undispatchAble()) {
                                continue;
                            }
                            Subscribe subscribe = current.getSubscribe();
                            if (subscribe.with(trans)) {
                                MessageDispatcher dispatcher = new MessageDispatcher(subscribe.topic(), trans, msgHandler);
                                // Background handlers share the pool and the others are posted to
                                // the main thread, so the worker never runs handler code itself.
                                if (msgHandler.shouldRunOnBackground()) {

                                    // Once release() has shut the pool down, execute would throw
                                    // RejectedExecutionException, so the dispatch is dropped
                                    // instead.
                                    if (!executorService.isShutdown()) {
                                        executorService.execute(dispatcher);
                                    }
                                } else {

                                    mainHandler.post(dispatcher);
                                }
                            }
                        }
                    } else {

                        MessageHandler messageHandler = trans.getHandler();
                        MessageDispatcher dispatcher = new MessageDispatcher(-1, trans, messageHandler);
                        if (messageHandler.shouldRunOnBackground()) {
                            if (!executorService.isShutdown()) {
                                executorService.execute(dispatcher);
                            }
                        } else {
                            mainHandler.post(dispatcher);
                        }
                    }

                    // Runs for every dispatched transaction, whether or not any subscriber took
                    // it, and is given the worker handler.
                    DefaultMessageHanlder defaultmsg = new DefaultMessageHanlder(trans, handler);
                    if (!executorService.isShutdown()) {
                        executorService.execute(defaultmsg);
                    }
                }

                break;

                case WHAT_DE_SUBSCRIBE: {

                    Subscribe subscribe = (Subscribe) msg.obj;
                    Iterator<MessageConnecter> iterator = messageConnecters.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().equals(subscribe)) {
                            iterator.remove();
                        }
                    }
                }

                break;
                case WHAT_KEEP_ALIVE:
                    // The worker is responsive, so the pending main-thread keep-alive is cancelled
                    // before it can call reset().
                    mainHandler.removeMessages(WHAT_KEEP_ALIVE);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after the callback.
            return false;
        }
    };

    /**
     * monitor  link's disconnecting
     */
    public void disconnect(Session session) {
        // Asynchronous: the removal happens later on the worker. handler stays null until
        // prepare() runs.
        Message msg = handler.obtainMessage(WHAT_DISCONNECT_SESSION);
        msg.obj = session;
        msg.sendToTarget();
    }

    /**
     * subscribe  message
     */
    public void subscribe(MessageConnecter messageConnecter) {
        // Queued on the same worker as disconnect and describe, so requests are applied in the
        // order they were made.
        Message msg = handler.obtainMessage(WHAT_SUBSCRIBE);
        msg.obj = messageConnecter;
        msg.sendToTarget();
    }

    /**
     * describe  message
     */
    public void describe(Subscribe subscribe) {
        Message msg = handler.obtainMessage(WHAT_DE_SUBSCRIBE);
        msg.obj = subscribe;
        msg.sendToTarget();
    }

    /**
     * Order matters: runable is set before the HandlerAction receives it, and the monitor is added
     * last because its keepLive uses handler.
     */
    public void prepare() {
        executorService = Executors.newFixedThreadPool(5);
        messageConnecters = new ArrayList<>();
        memmoryReciver = new MemoryReceiver();
        memmoryReciver.prepare(this);
        ConfigerManager manager = (ConfigerManager) WorkClient.getInstance().getManager("config_manager");
        remoteReciver = new PluginServer(manager.getMeta().getPgName());
        remoteReciver.prepare(this);
        runable.set(true);
        action = new HandlerAction("ReceiverFactory", callback, runable, uncaughtExceptionHandler);
        handler = action.getHandler();
        watchDog = (WatchDog) WorkClient.getInstance().getManager("watchdog");
        watchDog.add(monitor);
    }

    /**
     * Quitting the old looper discards its queued messages, so pending subscribe or dispatch
     * requests are lost, while messageConnecters survives. The new action reuses the same
     * callback, flag and exception handler.
     */
    private void reset() {
        if (handler != null) {
            if (handler.getLooper() != null) {
                try {
                    handler.getLooper().quit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        action = new HandlerAction("ReceiverFactory", callback, runable, uncaughtExceptionHandler);
        handler = action.getHandler();
    }

    public void keepLive() {
        memmoryReciver.keepLive();
        remoteReciver.keepLive();
    }

    public Receiver getMemmoryReciver() {
        return memmoryReciver;
    }

    /**
     * dispatch  all  message
     */
    @Override
    public void handler(Transaction trans) {
        trans.redrict();
        Message msg = handler.obtainMessage(WHAT_DISPATCH_MSG);
        msg.obj = trans;
        msg.sendToTarget();
    }

    public void release() {
        // The monitor is removed before the worker quits, so a later tick cannot reset a released
        // factory. Tasks already queued on the pool still run after shutdown().
        if (runable.get()) {
            runable.set(false);
            watchDog.remove(monitor);
            action.quit();
            executorService.shutdown();
            memmoryReciver.release();
            remoteReciver.release();
        }
    }

    public SecureAssistantor getAssistantor() {
        // Builds a new assistantor on every call. Transaction uses it to wrap SecureAble packets.
        return SecureAssistanorFactory.newSecureAssistantor(context);
    }

    public PersistenceFactory getPersistenceFactory() {
        return PersistenceFactory.newInstance(context);
    }
}
