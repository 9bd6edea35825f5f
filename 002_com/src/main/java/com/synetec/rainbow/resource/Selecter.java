/*
 * Hands progress events from loading threads to a consumer thread. push appends an event under the
 * list's lock and wakes any waiters. select blocks, polling every 100 ms, until at least one event
 * is queued. It then moves all queued events into a copy and returns an iterator over that copy,
 * so each event is delivered once.
 */
package com.synetec.rainbow.resource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class Selecter {

    private final long WAIT_TIME = 100;
    private LinkedList<TransEvent> transEvents = new LinkedList<TransEvent>();
    private Object locker = new Object();

    public Iterator<TransEvent> select() {
        while (transEvents.isEmpty()) {
            synchronized (locker) {
                try {
                    locker.wait(WAIT_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        ArrayList<TransEvent> events = new ArrayList<TransEvent>();
        synchronized (transEvents) {
            events.addAll(transEvents);
            transEvents.clear();
        }
        return events.iterator();
    }

    void push(TransEvent event) {
        synchronized (transEvents) {
            transEvents.add(event);
        }
        synchronized (locker) {
            locker.notifyAll();
        }
    }
}
