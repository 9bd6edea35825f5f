/*
 * Keeps WatchdogListener callbacks and calls onTick on each when notifyListeners runs;
 * TimeTickReceiver calls it on every time tick while ProtectorManager is running. Its lifecycle
 * callbacks do nothing.
 */
package com.selnoren.taxi.driver.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WatchdogManager implements ManagerLifecycle {
    /**
     * Duplicates are allowed, and removeListener drops only the first matching occurrence.
     */
    private List<WatchdogListener> listeners = new ArrayList<>();

    @Override
    public void start() {
    }

    @Override
    public void onLevel(int level) {
    }

    @Override
    public void init(Context context) {
    }

    public void addListener(WatchdogListener l) {
        synchronized (this.listeners) {
            this.listeners.add(l);
        }
    }

    @Override
    public void stop() {
    }

    public void removeListener(WatchdogListener l) {
        synchronized (this.listeners) {
            this.listeners.remove(l);
        }
    }

    @Override
    public void release() {
    }

    @Override
    public void suspend() {
    }

    /**
     * 收到time tick广播时调用，通知各监听器。
     */
    public void notifyListeners() {
        // The copy is taken under the lock and the listeners are called outside it. A listener may
        // therefore add or remove listeners during onTick without a
        // ConcurrentModificationException, and no lock is held through callbacks.
        List<WatchdogListener> l = new ArrayList<WatchdogListener>();
        synchronized (this.listeners) {
            l.addAll(this.listeners);
        }

        for (WatchdogListener wl : l) {
            wl.onTick();
        }
    }


    public static interface WatchdogListener {
        public void onTick();
    }

}
