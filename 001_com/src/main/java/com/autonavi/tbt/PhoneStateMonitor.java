/*
 * Process-wide singleton that passes call-state changes on to registered PhoneStateListener
 * objects, keyed by an events integer. startUp must run on the main thread before any
 * registration, because it creates the map that registPhoneStateListener writes into; until then
 * notifyCallStateChanged does nothing. Registration and removal are limited to the main thread and
 * throw IllegalAccessError on any other thread, while notifyCallStateChanged has no thread check.
 * shutDown drops every listener by swapping in an empty map.
 */
package com.autonavi.tbt;

import android.os.Looper;
import android.telephony.PhoneStateListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PhoneStateMonitor {
    private static PhoneStateMonitor instance = new PhoneStateMonitor();

    /**
     * Null until startUp runs; holds one listener per events key.
     */
    private HashMap<Integer, PhoneStateListener> mListenerMap = null;

    private PhoneStateMonitor() {
    }

    public static PhoneStateMonitor getInstance() {
        return instance;
    }

    private boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Calls onCallStateChanged on each registered listener with the given state and number,
     * skipping null values; does nothing while the map is still null.
     */
    public void notifyCallStateChanged(int state, String incomingNumber) {
        if (mListenerMap != null) {
            Set<Map.Entry<Integer, PhoneStateListener>> set = mListenerMap
                    .entrySet();
            for (Map.Entry<Integer, PhoneStateListener> entry : set) {
                PhoneStateListener listener = entry.getValue();
                if (listener != null) {
                    listener.onCallStateChanged(state, incomingNumber);
                }
            }

        }
    }

    public void registPhoneStateListener(int events, PhoneStateListener listener) {
        if (!isMainThread()) {
            throw new IllegalAccessError(
                    "registPhoneStateListener is not mainThread");
        }

        if (listener == null) {
            throw new IllegalArgumentException(
                    "registPhoneStateListener:listener is null");
        }

        // The map is keyed by events, so a second listener registered with the same events value
        // replaces the first.
        mListenerMap.put(events, listener);
    }

    public void shutDown() {
        HashMap<Integer, PhoneStateListener> listenerMap = mListenerMap;
        // Swaps in a fresh empty map before clearing the old one, so after shutdown the monitor
        // keeps a non-null, empty map rather than null.
        mListenerMap = new HashMap<Integer, PhoneStateListener>();
        listenerMap.clear();
    }

    public void startUp() {
        if (!isMainThread()) {
            throw new IllegalAccessError("startUp is not mainThread");
        }
        mListenerMap = new HashMap<Integer, PhoneStateListener>();
    }

    public void unRegistPhoneStateListener(int events) {
        if (!isMainThread()) {
            throw new IllegalAccessError(
                    "unRegistPhoneStateListener is not mainThread");
        }

        if (mListenerMap != null) {
            mListenerMap.remove(events);
        }
    }

}
