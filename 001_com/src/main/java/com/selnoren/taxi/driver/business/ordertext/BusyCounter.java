/*
 * Counts work in progress in an AtomicInteger: isBusy is true while increments exceed decrements,
 * so each increment needs a matching decrement.
 */
package com.selnoren.taxi.driver.business.ordertext;

import java.util.concurrent.atomic.AtomicInteger;

public class BusyCounter {

    private AtomicInteger count = new AtomicInteger(0);

    public void increment() {
        count.addAndGet(1);
    }

    public void decrement() {
        count.decrementAndGet();
    }

    public boolean isBusy() {
        return count.get() > 0;
    }
}
