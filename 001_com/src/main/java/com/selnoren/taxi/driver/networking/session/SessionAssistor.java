package com.selnoren.taxi.driver.networking.session;

import android.os.Handler;

import com.selnoren.taxi.driver.actions.GatedHandlerThread;
import com.selnoren.taxi.driver.networking.transaction.TransactionDispatcher;
import com.selnoren.taxi.driver.networking.dispatch.TransactionManager;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Replays cached requests one at a time on its own handler thread: startWhat loads the queue,
 * nextWhat sends the next entry.
 */
public class SessionAssistor {
    RequestCacheStore requestStore;

    TransactionManager connection = null;
    /**
     * Cleared by stop, which makes the listener's isStopped report true.
     */
    AtomicBoolean running = new AtomicBoolean(true);
    private GatedHandlerThread actionThread = null;
    Handler handler = null;
    /**
     * These values match the case labels in SessionQueueCallback.
     */
    static final int startWhat = 1;
    static final int nextWhat = 2;

    private Handler.Callback callback = new SessionQueueCallback(this);
    TransactionListener listener = new SessionTransactionListener(this);

    public void stop() {
        running.set(false);
        actionThread.quit();
    }

    /**
     * Must run before any message is posted, since the callback and listener use the fields set
     * here.
     */
    public void start(TransactionManager con, TransactionDispatcher disp) {
        this.connection = con;
        this.requestStore = disp.getPersistenceStore();
        actionThread = new GatedHandlerThread("SessionAssistor", callback, running);
        handler = actionThread.getHandler();

    }
}
