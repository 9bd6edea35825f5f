/*
 * Listens for order pushes on a dedicated session. init creates the session from the
 * "SessionManager" network manager and subscribes OrderPushFilter paired with OrderPushListener.
 * stop unsubscribes the filter and closes the session. The listener reads the connected field as
 * its stopped flag.
 */
package com.selnoren.taxi.driver.manager;

import android.content.Context;

import com.selnoren.taxi.driver.networking.NetworkManager2;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.transaction2.TransactionFilter;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;

public class OrderManager implements ManagerLifecycle {

    /**
     * Set to false in init and to true in stop, so OrderPushListener.isStopped reports true only
     * after stop.
     */
    boolean connected = false;

    private TransactionFilter sessionListener = new OrderPushFilter(
            OrderManager.this);
    private TransactionListener pushListener = new OrderPushListener(
            OrderManager.this);


    private Session2 connection = null;

    @Override
    public void start() {
    }

    @Override
    public void onLevel(int level) {
    }

    /**
     * Needs "SessionManager" to be registered already; initAll puts it well before this manager.
     */
    @Override
    public void init(Context context) {
        connection = ((NetworkManager2) ManagerRegistry.getInstance().get(
                "SessionManager")).createSession();
        connection.subscribe(sessionListener, pushListener);
        connected = false;
    }

    @Override
    public void stop() {
        connection.unsubscribe(sessionListener);
        connection.close();
        connected = true;
    }

    @Override
    public void release() {
    }

    @Override
    public void suspend() {
    }


}
