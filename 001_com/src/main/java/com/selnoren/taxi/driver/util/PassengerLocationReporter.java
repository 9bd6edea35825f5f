/*
 * Polls the server for a passenger's location during an order. start() must run first, because it
 * creates the session and reads the interval from server config in seconds. startForOrder and
 * resumeReporting post message 10, which ReportTickCallback handles by sending a request and
 * reposting 10 after reportIntervalMs. Replies pass through LocationResponseListener, which may
 * set paused to end the cycle.
 */
package com.selnoren.taxi.driver.util;

import android.os.Handler;

import com.amap.api.maps.model.LatLng;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.ServerConfigManager;
import com.selnoren.taxi.driver.networking.NetworkManager2;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.utils.ServerConfig;

public class PassengerLocationReporter {

    public interface LocationCallback{
        public void onLocation(int status, LatLng location);
    }

    Session2 connection = null;
    LocationCallback callback = null;
    private Handler.Callback tickCallback = new ReportTickCallback(this);
    /**
     * Uses the no-argument Handler, so the reporter must be created on a thread that has a Looper,
     * and ticks run on that thread.
     */
    Handler handler = new Handler(tickCallback);
    OrderInfo order;
    int reportIntervalMs;
    boolean paused = false;

    TransactionListener responseListener = new LocationResponseListener(this);

    /**
     * Removing before sending keeps at most one pending tick; nothing here clears paused once it
     * is set.
     */
    private void scheduleReport(){
        if (!paused){
            handler.removeMessages(10);
            handler.sendEmptyMessage(10);
        }
    }

    public void start(){
        NetworkManager2 networkManager = (NetworkManager2) ManagerRegistry.getInstance().get("SessionManager");
        connection = networkManager.createSession();
        ServerConfigManager configManager = (ServerConfigManager) ManagerRegistry.getInstance().get("config_manager");
        // A config value of 5 gives a 5000 ms interval; 0 makes ticks repost with no delay.
        reportIntervalMs = configManager.getInt(ServerConfig.PASSENGER_LOC_INTERVAL) * 1000;
    }

    public void startForOrder(OrderInfo order){
        this.order = order;
        scheduleReport();
    }

    public void setCallback(LocationCallback callback){
        this.callback = callback;
    }

    public void shutdown(){
        handler.removeMessages(10);
        // Needs start() to have run first, or connection is null.
        connection.close();
    }

    public void resumeReporting(){
        scheduleReport();
    }

    public void pauseReporting(){
        // Unlike the server's isover reply, this does not set paused, so resumeReporting restarts
        // the polling.
        handler.removeMessages(10);
    }

}
