/*
 * Singleton that, every pollInterval while the work state is not 2, checks whether the last known
 * fix still has exactly the coordinates seen at the previous check and, if so, has
 * LocationManager2 treat GPS as lost. Message 1001 on pollHandler is the tick: startPolling
 * restarts it, stopPolling and cancelPolling drop it, and PollHandlerCallback reposts it after
 * each run. bindManagers must run before the first tick, since the callback uses both managers.
 */
package com.selnoren.taxi.driver.util;

import android.os.Handler;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.WorkStateManager;

public class LocationPoller {

    private static LocationPoller instance = new LocationPoller();

    LocationManager2 locationManager;

    WorkStateManager workstateManager;

    LatLngPoint lastPoint;

    PollCallback pollCallback = new PollTrigger(this);

    private long normalInterval = 120000L;

    private long debugInterval = 30000;

    /**
     * 120 s normally, 30 s when App.serverChooseEnabled is set. Fixed at construction.
     */
    long pollInterval = normalInterval;

    private Handler.Callback handlerCallback = new PollHandlerCallback(this);

    /**
     * Bound to the looper of the thread that loads this class, as the instance is created in a
     * static initializer.
     */
    Handler pollHandler = new Handler(handlerCallback);

    public interface PollCallback {
        void onPoll();
    }

    public static class LatLngPoint {

        private final double latitude;
        private final double longitude;

        public LatLngPoint(double latitude, double longitude) {
            super();
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /**
         * Exact double comparison: (30.0, 120.0) matches only (30.0, 120.0), so any drift counts
         * as movement.
         */
        public boolean isSameLocation(LatLngPoint point) {
            if (point == null) {
                return false;
            }
            return latitude == point.latitude && longitude == point.longitude;
        }
    }

    private LocationPoller() {
        if(App.serverChooseEnabled) {
            pollInterval = debugInterval;
        }
    }

    public static LocationPoller getInstance() {
        return instance;
    }

    public void bindManagers() {
        locationManager = (LocationManager2) ManagerRegistry.getInstance().get("LocationManager");
        workstateManager = (WorkStateManager) ManagerRegistry.getInstance().get("workstateManager");
    }

    public void startPolling() {
        // Removing first keeps a single tick pending however often startPolling is called.
        pollHandler.removeMessages(1001);
        pollHandler.sendEmptyMessageDelayed(1001, pollInterval);

    }

    public void stopPolling() {
        pollHandler.removeMessages(1001);
    }

    public void cancelPolling() {
        pollHandler.removeMessages(1001);
    }
}
