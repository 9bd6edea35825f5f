/*
 * Collects location fixes for an order on a background HandlerThread. ensureInitialized lazily
 * fetches the work-state manager, log writer, saved config and location manager, and starts the
 * worker whose messages go to SmoothMoveMessageHandler. startForOrder checks and stores the config
 * and, for order type 0, sends message 4. handleAction maps server actions 1, 2 and 3 for the same
 * order to messages 5, 7 and 6, and each fix arrives as message 1. Toasts and the buffered log
 * file appear only in dev mode.
 */
package com.selnoren.taxi.driver.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.domain.LocationData;
import com.selnoren.taxi.driver.domain.SmoothMoveAction;
import com.selnoren.taxi.driver.domain.SmoothMoveConfig;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.WorkStateManager;
import com.selnoren.taxi.driver.utils.logs.CountingLog;
import com.selnoren.taxi.driver.utils.logs.LogFileWriter;
import com.selnoren.taxi.driver.utils.logs.LogManager;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.GeoUtil;
import com.selnoren.taxi.util.Logger;

import java.util.LinkedList;
import java.util.Random;

public class SmoothMoveLocationCollector implements AmapLocationListener {

    LocationManager2 locationManager;
    Handler workHandler;
    /**
     * Bound to the main looper, so it can run UI work such as toasts from the worker thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    boolean enabled = true;
    LinkedList<LocationData> pendingLocations = new LinkedList<LocationData>();
    private WorkStateManager workstateManager;
    /**
     * Empty means no order; handleAction then adopts the oid of the first action it receives.
     */
    String orderId = "";
    boolean started = false;
    /**
     * Placeholder writer until ensureInitialized replaces it with the "kd_location" external
     * logger.
     */
    LogFileWriter logger = new LogFileWriter();

    int orderType;
    UserInfo userInfo;
    SmoothMoveCallback listener;

    SmoothMoveConfig config;
    private Handler.Callback workCallback = new SmoothMoveMessageHandler(this);
    HandlerThread thread;


    public SmoothMoveLocationCollector(SmoothMoveCallback listener) {
        super();
        setListener(listener);
    }

    void setOrderType(int type) {
        this.orderType = type;
    }

    private void applyConfig(SmoothMoveConfig config) {
        this.config = config;
        // Persisted so that a later ensureInitialized, for example after a restart, reloads it
        // through getSmoothMoveConfig.
        AppPreferences.getInstance().saveSmoothMoveConfig(this.config);
    }

    /**
     * Buffers lines only when devModeEnabled is set. At 20 lines the buffer is written out and
     * replaced; fewer lines stay in memory.
     */
    void logToFile(String contents){
        if (TaxiApp.devModeEnabled){
            logBuffer.appendLine(contents);
            if (logBuffer.getCount() >= 20){
                logger.write(logBuffer);
                logBuffer = new CountingLog();
            }
        }
    }

    /**
     * Converts the GCJ02 fix to BD09, rounds both coordinates and keeps the fix's own time. The
     * type is 2 for the gps provider and 1 for any other provider.
     */
    LocationData toLocationData(AMapLocation location){
        if (location == null){
            return null;
        }
        LocationData locData = new LocationData();
        GeoUtil.LatLng2 bdLatLng = GeoUtil.convert(GeoUtil.GeoType.GCJ02, GeoUtil.GeoType.BD09, location.getLongitude(), location.getLatitude());
        locData.setLa(DeviceUtils.round(bdLatLng.getLat(), 6, 4));
        locData.setLn(DeviceUtils.round(bdLatLng.getLng(), 6, 4));
        locData.setLt(location.getTime());
        int locType = 1;
        // The comparison ignores case, so "GPS" also counts as a gps fix.
        if ("gps".equalsIgnoreCase(location.getProvider())) {
            locType = 2;
        }
        locData.setTp(locType);
        return locData;
    }

    void showToast(String contents){
        if (TaxiApp.devModeEnabled){
            Toast.makeText(App.getInstance2().getApplicationContext(), contents, Toast.LENGTH_SHORT).show();
        }
    }

    private double jitterOffset = 0.0;
    private double jitterStep = 0.00005;

    private Random random = new Random();

    /**
     * Unlike toLocationData, adds jitterOffset to both latitude and longitude, stamps the current
     * time instead of the fix time, and picks type 1 or 2 at random.
     */
    final LocationData toSmoothedLocationData(AMapLocation location){
        if (location == null){
            return null;
        }
        LocationData locData = new LocationData();
        GeoUtil.LatLng2 bdLatLng = GeoUtil.convert(GeoUtil.GeoType.GCJ02, GeoUtil.GeoType.BD09, location.getLongitude(), location.getLatitude());
        locData.setLa(DeviceUtils.round(bdLatLng.getLat() + jitterOffset, 6, 4));
        locData.setLn(DeviceUtils.round(bdLatLng.getLng() + jitterOffset, 6, 4));
        locData.setLt(System.currentTimeMillis());

        int locType = random.nextInt(2) + 1;
        Log.i("random", locType + " ");
        locData.setTp(locType);

        // the offset swings back and forth between -0.1 and 0.1
        if (jitterOffset > 0.1d) {
            jitterStep = -0.00005d;
        }
        if (jitterOffset < -0.1d) {
            jitterStep = 0.00005d;
        }
        jitterOffset += jitterStep;

        return locData;
    }

    final int getOrderType(){
        return this.orderType;
    }

    /**
     * Recreates the thread and its handler whenever the old thread is missing or has finished, so
     * later messages always have a live looper.
     */
    private void ensureThread(){
        if (thread == null || !thread.isAlive()){
            thread = new HandlerThread("SMOOTH_MOVE_THREAD");
            thread.start();
            workHandler = new Handler(thread.getLooper(), workCallback);
        }
    }

    /**
     * Posts only while the work thread is alive; otherwise it does nothing.
     */
    final void postCollect(){
        if (workHandler != null && thread != null && thread.isAlive()){
            workHandler.post(new HandlerThreadQuitter(this));
        }
    }

    public void ensureInitialized(){
        // A null workstateManager marks the first initialization; the log writer is replaced only
        // then.
        if (workstateManager == null){
            workstateManager = (WorkStateManager) ManagerRegistry.getInstance().get("workstateManager");
            logger = LogManager.getInstance().getLogger("kd_location", LogFileWriter.MODE_EXTERNAL);
        }
        if (config == null){
            config = AppPreferences.getInstance().getSmoothMoveConfig();
        }
        if (locationManager == null){
            locationManager = (LocationManager2) ManagerRegistry.getInstance().get("LocationManager");
        }
        ensureThread();
    }

    public void startForOrder(int type, String orderId, SmoothMoveConfig config) {
        Logger.info("dev", "SMOOTH_MOVE doOrderAccept() orderType " + type + " Config:  " + config);
        ensureInitialized();
        logToFile(" doOrderAccept() oid: " + orderId + " orderType: " + type + " Config:  " + config);
        // A null config or a duration or interval of zero or less only logs and returns, leaving
        // the previous config and orderId in place.
        if (config == null || config.getDuration() <= 0 || config.getInterval() <= 0) {
            return;
        }
        applyConfig(config);
        ensureThread();
        this.orderId = orderId;
        // Only type 0 starts work with message 4; other types store the config and orderId but
        // send nothing, and orderType is not set here.
        switch (type) {
            case 0:
                workHandler.sendEmptyMessage(4);
                break;
            default:
                break;
        }
    }

    /**
     * Holds dev-mode log lines until logToFile flushes them at 20.
     */
    CountingLog logBuffer = new CountingLog();


    @Override
    public void onLocationReceived(AMapLocation obj) {
        // workHandler exists only after ensureInitialized, so fixes must not arrive before that
        // call.
        Message msg = workHandler.obtainMessage(1);
        msg.obj = obj;
        msg.sendToTarget();
    }

    Runnable tickTask = new StartCallbackRunner(this);
    Runnable flushTask = new StopCallbackRunner(this);
    Runnable startTask = new StartCollectTask(this);
    Runnable pauseTask = new PauseCollectTask(this);
    Runnable resumeTask = new ResumeCollectTask(this);
    Runnable stopTask = new StopCollectTask(this);

    public void handleAction(SmoothMoveAction action) {
        if (action == null) {
            return;
        }
        ensureInitialized();
        // Example: with orderId "" an action for oid "A1" is adopted and handled, while a later
        // action for "B2" is ignored. An action with an empty oid is always ignored.
        if (TextUtils.isEmpty(orderId)) {
            orderId = action.getOid();
        }
        if (TextUtils.isEmpty(orderId) || !orderId.equals(action.getOid())) {
            return;
        }
        // Action 1 sends 5, 2 sends 7 and 3 sends 6; any other code is ignored.
        switch (action.getAc()) {
            case 1:
                workHandler.sendEmptyMessage(5);
                break;
            case 2:
                workHandler.sendEmptyMessage(7);
                break;
            case 3:
                workHandler.sendEmptyMessage(6);
                break;
            default:
                break;
        }
    }

    public void setListener(SmoothMoveCallback listener) {
        this.listener = listener;
    }

    public void setEnabled(final boolean b) {
        // Only stored here; other code reads it through isEnabled.
        this.enabled = b;
    }

    public void onLogout(){
        logToFile("onLogout() ");
        if (workHandler != null){
            // Sends the same message 5 as server action 1, and only if the work thread was already
            // set up.
            workHandler.sendEmptyMessage(5);
        }
    }

    /**
     * Does nothing before the work thread exists.
     */
    public void flushLog(){
        if (workHandler != null){
            workHandler.obtainMessage(3).sendToTarget();
        }
    }

    public boolean isEnabled(){
        return enabled;
    }

}
