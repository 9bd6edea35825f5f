/*
 * Runs the AMap location SDK for the driver, switching between continuous updates and one-shot
 * requests, filtering each fix and passing it on, and keeping the last accepted fix. Work-state
 * changes, navigation tracking, GPS loss and pause requests become message codes on a main-looper
 * handler whose callback, LocationMessageHandler, performs the switching as queued steps.
 * ProxyLocationListener is the one SDK listener: it completes a pending one-shot callback, then
 * feeds locationInfo, lastLocation, an ACTION_LOCATION_CHANGED broadcast and the registered
 * listeners. initialize must run first, since it creates the handler and collections, and
 * onAllInitialized must run before stop, which uses the work-state manager fetched there.
 */
package com.selnoren.taxi.driver.util;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.model.LatLng;
import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.domain.AmapLocationOption;
import com.selnoren.taxi.driver.manager.ManagerLifecycle;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.ServerConfigManager;
import com.selnoren.taxi.driver.manager.Startable;
import com.selnoren.taxi.driver.manager.WorkStateManager;
import com.selnoren.taxi.driver.navi.TbtNaviManager;
import com.selnoren.taxi.driver.test.LocationHelper;
import com.selnoren.taxi.driver.test.simulation.LocationSimulator;
import com.selnoren.taxi.driver.util.direction.DirectionBean;
import com.selnoren.taxi.driver.util.direction.DirectionProxy;
import com.selnoren.taxi.driver.utils.ServerConfig;
import com.selnoren.taxi.driver.utils.logs.GenericLog;
import com.selnoren.taxi.driver.utils.logs.LocationChangeLog;
import com.selnoren.taxi.driver.utils.logs.LogFileWriter;
import com.selnoren.taxi.driver.utils.logs.LogManager;
import com.selnoren.taxi.util.Logger;
import com.selnoren.taxi.util.ServerConfigDialog;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;

public class LocationManager2 implements ManagerLifecycle, Startable, WorkStateManager.WorkStateListener, TbtNaviManager.NaviListener, SmoothMoveCallback {

    private Context context;

    /**
     * Last fix that passed shouldAcceptLocation; getLastLocation fills it from preferences while
     * it is still null.
     */
    private AMapLocation lastLocation = null;

    /**
     * Created lazily by requestLocation and destroyed and nulled by stopLocation, so each start
     * after a stop gets a new proxy.
     */
    private LocationManagerProxy locationManagerProxy = null;

    private AmapLocationOption normalOption = null;

    private AmapLocationOption firstFixOption = null;

    private ProxyLocationListener locationListener = null;

    /**
     * Insertion-ordered set, so listeners are called in registration order and a duplicate
     * registration is ignored.
     */
    private Set<AmapLocationListener> locationListeners = null;

    private WorkStateManager workstateManager;

    /**
     * At most one pending one-shot callback; it is cleared by whichever comes first of a fix, the
     * timeout or a newer request.
     */
    LocationCallback locationCallback = null;

    private ServerConfigManager configManager;

    private TbtNaviManager tbtExplorerManager;

    private SmoothMoveLocationCollector stateMonitor;

    /***
     * 当前上班状态
     */
    int workState = 2;

    /**
     * Set and cleared by messages 6 and 7; while set, the one-minute loop keeps ticking but skips
     * its one-shot request.
     */
    boolean paused = false;

    public boolean locationReceived = false;

    /**
     * 坐标信息
     */
    private LocationInfo locationInfo = new LocationInfo();

    /**
     * Queue of simulated points; in dev mode each real error-free fix consumes one.
     */
    private LocationSimulator mockLocations = new LocationSimulator();

    private Handler.Callback messageCallback = new LocationMessageHandler(this);

    GenericLog genericLog = new GenericLog();

    long timestamp = 0L;

    Handler handler;
    DirectionProxy directionHelper;

    LinkedList<ProviderListener> listeners;

    /**
     * Coordinates of the latest error-free fix, written before the acceptance filter and the
     * server-config override; valid turns true with the first one.
     */
    public static class LocationInfo {

        private double latitude;
        private double longitude;
        private boolean valid = false;

        public void setLatitude(double val) {
            latitude = val;
        }

        public void setValid(boolean val) {
            valid = val;
        }

        public boolean isValid() {
            return valid;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLongitude(double val) {
            longitude = val;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    /**
     * 启动定位服务
     */
    public void requestLocationWithTimeout(LocationCallback cb, long timeout) {
        // The old callback gets (null, false) so each caller receives one result; its timeout is
        // removed first, since TimeoutTask reads locationCallback when it fires and would
        // otherwise end the new request early.
        LocationCallback previous = locationCallback;
        if (previous != null) {
            handler.removeCallbacks(timeoutRunnable);
            locationCallback = null;
            previous.onLocationResult(null, false);
        }
        requestOnce();
        locationCallback = cb;
        handler.postDelayed(timeoutRunnable, timeout);
    }

    public void addProviderListener(ProviderListener listener) {
        this.listeners.add(listener);
    }

    public void addLocationListener(AmapLocationListener listener) {
        this.locationListeners.add(listener);
    }

    @Override
    public void onWorkStateChanged(int state) {
        workState = state;
        // Codes sent here are run by LocationMessageHandler: 3 restarts updates in continuous
        // mode, 4 is the one-minute one-shot loop, 9 stops updates.
        switch (state) {
            case 0:
                locationRecord.appendLine("1O");
                handler.removeMessages(4);
                handler.removeMessages(3);
                // Removing 3 before the delayed send leaves one switch queued even if state 0 is
                // entered again within 800 ms.
                handler.sendEmptyMessageDelayed(3, 800);

                directionHelper.setMode(configManager.getInt(ServerConfig.DIREC_BROAD_OPEN));
                break;
            case 1:
                handler.removeMessages(4);
                locationRecord.appendLine("2F");
                rotateRecord();
                break;
            case 2:
                // The one-minute loop restarts at once only when stateMonitor is enabled;
                // otherwise the current request mode stays as it is.
                if (stateMonitor.isEnabled()) {
                    handler.removeMessages(4);
                    handler.sendEmptyMessage(4);
                }
                directionHelper.stop();
                locationRecord.appendLine("5M smv: " + !stateMonitor.isEnabled());
                break;
            case 3:
                // All pending mode messages go before message 9, so none of them can restart
                // location after it stops.
                handler.removeMessages(4);
                handler.removeMessages(3);
                handler.removeMessages(5);
                handler.removeMessages(10);
                handler.removeMessages(11);
                handler.removeMessages(8);
                handler.sendEmptyMessage(9);
                locationRecord.appendLine("-1L");
                rotateRecord();
                break;
        }
    }

    @Override
    public void stop() {
        // Mode and provider-switch messages are dropped before stopping, so no queued step
        // restarts location afterwards.
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(5);
        handler.removeMessages(3);
        handler.removeMessages(4);
        stopLocation();
        directionHelper.stop();
        stateMonitor.onLogout();
        workstateManager.removeListener(this);
    }


    /**
     * Must run before any other method: the handler, listener collections, options, stateMonitor
     * and directionHelper are created only here.
     */
    public void initialize(Context applicationContext) {
        this.context = applicationContext;

        this.listeners = new LinkedList<ProviderListener>();

        this.normalOption = new AmapLocationOption();
        this.firstFixOption = new AmapLocationOption();
        firstFixOption.setMinTime(-1);

        // Main looper, so every message and posted runnable, the timeout included, runs on the UI
        // thread whatever thread posts it.
        this.handler = new Handler(Looper.getMainLooper(), messageCallback);

        this.locationListeners = new LinkedHashSet<AmapLocationListener>();

        this.stateMonitor = new SmoothMoveLocationCollector(this);
        this.directionHelper = new DirectionProxy();
    }

    public void removeProviderListener(ProviderListener listener) {
        this.listeners.remove(listener);
    }

    public void removeLocationListener(AmapLocationListener listener) {
        this.locationListeners.remove(listener);
    }

    public DirectionBean getDirection(LatLng latlng, String airport) {
        Logger.info("direction", "KDLocationManager getDirection() 1");
        return directionHelper.calculateDirection(latlng, airport);
    }

    class ProxyLocationListener implements AMapLocationListener {


        /**
         * Success means an error-free fix from the lbs provider; a gps or failed fix still ends
         * the pending request, reported as a failure.
         */
        private void notifyCallback(AMapLocation location) {
            if (locationCallback != null) {
                if (location != null && location.getAMapException().getErrorCode() == 0 && "lbs".equals(location.getProvider())) {
                    locationCallback.onLocationResult(location, true);
                } else {
                    locationCallback.onLocationResult(location, false);
                }
                handler.removeCallbacks(timeoutRunnable);
                locationCallback = null;
            }
        }

        /**
         * Holds back an lbs fix that follows a gps fix when it is not newer than that fix and the
         * last recorded gps arrival is under 60 s ago; every other pair passes. Example: last fix
         * gps at time 1000, lbs fix at time 900, lastGpsTime 20 s ago gives rejected; 60 s or more
         * ago gives accepted. lastGpsTime advances here only when gps follows gps.
         */
        private boolean shouldAcceptLocation(AMapLocation lastLocation, AMapLocation newLocation) {
            if(lastLocation != null && "gps".equals(lastLocation.getProvider())) {
                if ("lbs".equals(newLocation.getProvider())) {
                    if ((lastLocation.getTime() >= newLocation.getTime()) && (System.currentTimeMillis() - lastGpsTime < 60000L)) {
                        return false;
                    }
                } else if ("gps".equals(newLocation.getProvider())) {
                    lastGpsTime = System.currentTimeMillis();
                }
            }
            return true;
        }

        private long lastGpsTime;

        public void setLastGpsTime(long time) {
            lastGpsTime = time;
        }

        public void onLocationChanged(Location location) {
        }

        @Override
        public void onLocationChanged(AMapLocation location) {

            // Every callback, failed ones included, is offered to the log record first; a true
            // return flushes it and starts a new record.
            if (locationRecord.logLocation(location)) {
                logWriter.write(locationRecord);
                locationRecord = new LocationChangeLog();
            }

            // Runs before the error check, so even a null or failed fix completes a pending
            // one-shot request.
            notifyCallback(location);
            if (location != null && location.getAMapException().getErrorCode() == 0) {

                // With dev mode on and simulator points queued, the real fix's values are
                // overwritten by simulated ones.
                if (TaxiApp.devModeEnabled && mockLocations.getLocations() != null && mockLocations.getLocations().size() > 0) {
                    // Simulated values replace the real ones, with the time set to now.
                    LocationSimulator.LocationInfo locationMock = mockLocations.getLocations().removeFirst();
                    location.setAccuracy(locationMock.accuracy);
                    location.setBearing(locationMock.bearing);
                    location.setLatitude(locationMock.lat);
                    location.setLongitude(locationMock.lng);
                    location.setSpeed(locationMock.speed);
                    location.setTime(System.currentTimeMillis());
                    location.setProvider(locationMock.provider);
                }

                directionHelper.onLocation(location);

                locationReceived = true;
                // A lastGpsTime ahead of the clock is set to 60 s ago, so shouldAcceptLocation's
                // window lapses: now minus lastGpsTime is then exactly 60000, not under it.
                if (lastGpsTime > System.currentTimeMillis()) {
                    lastGpsTime = System.currentTimeMillis() - 60000L;
                }
                // Only gps fixes reach the watchdog, so lbs fixes let its 5-second timer run out.
                resetGpsWatchdog(location);

                LocationHelper.getInstance(LocationManager2.this.context).onLocationChanged(lastLocation, location);

                locationInfo.setValid(true);
                locationInfo.setLatitude(location.getLatitude());
                locationInfo.setLongitude(location.getLongitude());


                // Rejected fixes stop here: they do not become lastLocation and reach neither the
                // broadcast nor the listeners.
                if(shouldAcceptLocation(LocationManager2.this.lastLocation, location)){
                    ServerConfigDialog.ServerInfo2 serverConfig = ServerConfigDialog.getServerConfig();
                    // Applied after locationInfo was set, so locationInfo keeps the real
                    // coordinates while lastLocation, the broadcast and the listeners get the
                    // configured ones.
                    if(serverConfig != null && serverConfig.isMockEnabled()) {
                        location.setLatitude(serverConfig.getLat());
                        location.setLongitude(serverConfig.getLng());
                    }

                    // updateLocation must run first, since the broadcast sends lastLocation.
                    updateLocation(location);
                    sendLocationBroadcast();

                    if (locationListeners != null && locationListeners.size() > 0) {
                        for (AmapLocationListener listener : locationListeners) {
                            if (listener != null) {
                                listener.onLocationReceived(location);
                            }
                        }
                    }
                }

            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

    }

    private void updateLocation(AMapLocation location) {
        lastLocation = location;
        dispatchFirstLocation(location);
    }

    /**
     * Builds the proxy on first use or after stopLocation nulled it, then registers the shared
     * listener with the option's provider, min time and min distance.
     */
    private void requestLocation(AmapLocationOption option) {
        if (locationManagerProxy == null) {
            locationManagerProxy = LocationManagerProxy.getInstance(context);
            locationManagerProxy.setGpsEnable(true);
        }

        if (locationListener == null) {
            locationListener = new ProxyLocationListener();
        }

        locationManagerProxy.requestLocationData(option.getProvider(), option.getMinTime(), option.getMinDistance(), locationListener);
        LocationHelper.getInstance(context).onStateChanged(LocationHelper.LocationState.STATE_ENABLE, "mLocationManagerProxy.requestLocationUpdates(): " + option.toString());
    }

    boolean gpsReportAllowed = true;
    private Runnable resetRunnable = new ClearThrottleTask(this);

    private Runnable timeoutRunnable = new TimeoutTask(this);

    /**
     * Saves at most one fix per 60 s to preferences; the gate reopens via ClearThrottleTask.
     * Example: accepted fixes at 0 s, 10 s and 65 s mean the 0 s and 65 s fixes are saved.
     */
    private void dispatchFirstLocation(AMapLocation location) {
        if (gpsReportAllowed) {
            AppPreferences.getInstance().saveLatestLocation(location);
            gpsReportAllowed = false;
            handler.postDelayed(resetRunnable, 60000);
        }
    }

    /**
     * Each gps fix posts message 2 (the lbs-to-gps notice, sent once per switch) and re-arms
     * message 1 for 5 s later; five seconds without a gps fix then report gps-to-lbs and start
     * directionHelper.
     */
    private void resetGpsWatchdog(AMapLocation amapLocation) {
        if (amapLocation != null && handler != null && "gps".equals(amapLocation.getProvider())) {
            handler.removeMessages(1);
            handler.sendEmptyMessage(2);
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    final void requestOnce() {
        requestLocation(firstFixOption);
    }

    final void requestNormal() {
        requestLocation(normalOption);
    }

    /**
     * Takes effect with the next request of the continuous mode.
     */
    public void setLocationInterval(int interval) {
        normalOption.setMinTime(interval);
    }

    final void stopLocation() {
        if (locationManagerProxy != null) {
            locationManagerProxy.removeUpdates(locationListener);
            // Resetting lastGpsTime keeps the 60-second lbs hold-back from carrying over into the
            // next request.
            locationListener.setLastGpsTime(0);
            locationManagerProxy.destroy();
            LocationHelper.getInstance(LocationManager2.this.context).onStateChanged(LocationHelper.LocationState.STATE_DISABLE, " mLocationManagerProxy.destroy()  ");
            LocationHelper.getInstance(LocationManager2.this.context).release();
        }
        locationManagerProxy = null;
    }


    /**
     * 上报定位信息广播
     */
    private void sendLocationBroadcast() {

        Intent intent = new Intent("ACTION_LOCATION_CHANGED");
        // Carries the hash code of the app instance and the fix, under the AMapLocation class
        // name (GroupChatMyPositionActivity reads it there).
        intent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
        intent.putExtra(AMapLocation.class.getName(), lastLocation);
        context.sendBroadcast(intent);
    }

    private void rotateRecord() {
        logWriter.write(locationRecord);
        locationRecord = new LocationChangeLog();
    }

    public interface LocationCallback {
        void onLocationResult(AMapLocation amapLocation, boolean success);
    }

    @Override
    public void start() {
        try {
            mockLocations.start();
        }catch (Exception e) {

        }
    }

    private LocationChangeLog locationRecord = new LocationChangeLog();

    private LogFileWriter logWriter = new LogFileWriter();

    @Override
    public void onLevel(int level) {
        logWriter = LogManager.getInstance().getLogger("kd_location", LogFileWriter.MODE_EXTERNAL);
        LocationPoller.getInstance().startPolling();
    }

    @Override
    public void release() {
        LocationPoller.getInstance().stopPolling();
        stateMonitor.flushLog();
        directionHelper.stop();
    }

    @Override
    public void init(Context context) {
        initialize(context);
    }

    @Override
    public void suspend() {

    }

    /**
     * state 0 handling reads configManager, and stop, onStart and onStop read workstateManager, so
     * these lookups must succeed first.
     */
    @Override
    public void onAllInitialized() {
        workstateManager = (WorkStateManager) ManagerRegistry.getInstance().get("workstateManager");
        workstateManager.addListener(this);

        configManager = (ServerConfigManager) ManagerRegistry.getInstance().get("config_manager");

        tbtExplorerManager = (TbtNaviManager)ManagerRegistry.getInstance().get("TBTExplorerManager");
        tbtExplorerManager.addListener(this);
    }

    @Override
    public void onTrackingStart() {
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onTrackingStop() {
        if(workState == 2) {
            handler.sendEmptyMessage(4);
        }
    }

    public interface ProviderListener {
        void onProviderSwitch(String from, String to);
    }

    public void onGpsLost() {
        // Message 5 is ignored in state 2; otherwise it stops updates and restores continuous mode
        // 2 s later.
        handler.sendEmptyMessage(5);
    }

    /**
     * In state 2 sets paused and restarts location in continuous mode; outside it nothing happens,
     * paused included.
     */
    public void pauseLocationUpdates() {
        if(workState == 2) {
            handler.sendEmptyMessage(6);
        }
    }

    /**
     * In state 2 clears paused and stops location; a running one-minute loop issues one-shot
     * requests again on its next tick.
     */
    public void resumeLocationUpdates() {
        if(workState == 2) {
            handler.sendEmptyMessage(7);
        }
    }

    /**
     * Falls back to the fix stored in preferences, which dispatchFirstLocation writes, and caches
     * it in lastLocation.
     */
    public AMapLocation getLastLocation() {
        if (lastLocation == null) {
            lastLocation = AppPreferences.getInstance().getLatestLocation();
        }
        return lastLocation;
    }

    /**
     * Reads the state from workstateManager rather than the workState field; in state 2 restarts
     * the one-minute loop.
     */
    public void onStart() {
        if(workstateManager.getState() == 2) {
            handler.removeMessages(4);
            handler.sendEmptyMessage(4);
        }
    }

    public void onStop() {
        if(workstateManager.getState() == 2) {
            handler.sendEmptyMessage(3);
        }
    }

    public SmoothMoveLocationCollector getStateMonitor() {
        return stateMonitor;
    }

    /**
     * Returns the live object, so later fixes change what the caller holds.
     */
    public LocationInfo getLocationInfo() {
        return locationInfo;
    }
}
