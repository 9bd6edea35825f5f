/*
 * Bridges the AutoNavi TBT turn-by-turn engine to the map screen and voice output. onCreate must
 * run first: it binds the map, builds the route drawer and fetches the TTS and TBT managers from
 * ManagerRegistry. Only when the TBT engine reports state 1 does it create the main-thread handler
 * and position smoother the callbacks need. Route requests start from startTBTNavigate or
 * startTBTNavigte; the engine then calls the IFrameForTBT methods, which store guidance fields and
 * post small task objects to the main thread. mNavigateSwitcher gates voice prompts and most map
 * updates, and the telephony flag further gates voice.
 */
package com.selnoren.taxi.driver.navi;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.autonavi.tbt.CarLocation;
import com.autonavi.tbt.DGNaviInfor;
import com.autonavi.tbt.IFrameForTBT;
import com.autonavi.tbt.TBT;
import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.tts.TtsManager;
import com.selnoren.taxi.driver.mapcamera.MapCameraController;
import com.selnoren.taxi.driver.utils.logs.LogBuffer;
import com.selnoren.taxi.driver.utils.logs.LogFileWriter;
import com.selnoren.taxi.driver.utils.logs.LogManager;
import com.selnoren.taxi.util.FileLogger;
import com.selnoren.taxi.util.Logger;

import java.util.Calendar;

public class TBTNavigatorManager implements IFrameForTBT {
    private static final String TAG = "TBTNavigatorManager";
    private AMap mAMap;
    /**
     * Created in onCreate only when TBT initialised, with keys 100, 200, 500, 1000, 1500 and 2000,
     * all starting false.
     */
    SparseBooleanArray mBoundUpdateFlags;
    /**
     * Handler向UI线程发送消息
     */
    private Handler mUIHandler;
    Context mContext;
    /**
     * 开启语音导航功能开关，true开
     */
    boolean mNavigateSwitcher;
    /**
     * Checked by stopTBTNavigate, which calls stopNavi only while it is true.
     */
    boolean mTBTNavigateState;
    private boolean mTBTInitResult;
    TBT mTBT;
    /**
     * 线路信息：时间
     */
    int mRouteTime;
    /**
     * 线路信息：长度
     */
    int mRouteLength;
    /**
     * 剩余距离，单位：米
     */
    private int mSteeringLength;
    private String mCurSegmentName;
    private int mStreetingDirection;
    private ScreenInfo mScreenInfo;
    /**
     * 当前路线模式
     */
    private int mRouteType;
    /**
     * Set by offRoute and set to false in onCreate; while true, car location changes are posted to
     * the UI when voice navigation is on.
     */
    private boolean mOffRoute;
    TBTRoutePathDrawer mRouteDrawer;
    NaviDrawableManager mTBTDrawableManager;
    RouteListener mTBTRouteListener;
    GuideMode mGuideMode = GuideMode.GUIMODE_MAP_NORTH;
    MapCameraController mBoundsChecker = new MapCameraController();
    TtsManager ttsManager;
    private PositionSmoother mLocationChecker;
    private TbtNaviManager mTbtExplorerManager;
    /**
     * While false, playNaviSound drops voice prompts.
     */
    private boolean isTelephonyIdle = true;
    boolean isNearPsgNoticed = false;

    /**
     * Replaced in onCreate by the external kd_location writer; the initial instance only serves
     * log calls made before that.
     */
    private LogFileWriter mLogWriter = new LogFileWriter();
    LogBuffer logMessage = new LogBuffer();

    /**
     * Lines are buffered and written only in full batches. Does nothing unless devModeEnabled is
     * set.
     */
    private void log(String msg) {
        if (!TaxiApp.devModeEnabled) {
            return;
        }
        logMessage.append2(msg);
        if (logMessage.isFull()) {
            mLogWriter.write(logMessage);
            logMessage = new LogBuffer();
        }
    }

    // 默认是地图正北方
    public static enum GuideMode {
        GUIMODE_CAR_NORTH(0), GUIMODE_MAP_NORTH(1);
        private int code;

        private GuideMode(int code) {
            setCode(code);
        }

        /**
         * Unknown codes fall back to GUIMODE_CAR_NORTH, so fromCode(7) returns GUIMODE_CAR_NORTH.
         */
        public static GuideMode fromCode(int code) {
            for (GuideMode mode : GuideMode.values()) {
                if (mode.code == code) {
                    return mode;
                }
            }
            return GUIMODE_CAR_NORTH;
        }


        public void setCode(int code) {
            this.code = code;
        }

    }

    public static class RouteSpec {
        public String name;
        public String address;
        public int type;
        public String city;
        public String poiId;
    }

    public static interface RouteListener {
        void onRouteState(int state);

        void onRouteSelected(RouteSpec spec);
    }




    /**
     * Records the mode and tells the route drawer to re-orient the map to match.
     */
    private void switchGuideMode(GuideMode guideMode) {
        mGuideMode = guideMode;
        // 地图正北模式
        if (mGuideMode == GuideMode.GUIMODE_MAP_NORTH) {
            mRouteDrawer.switchModeToMapNorth();
        } else if (mGuideMode == GuideMode.GUIMODE_CAR_NORTH) {
            mRouteDrawer.switchModeToCarNorth();
        }
    }


    /**
     * Feeds TBT only fixes from the GPS provider; fixes from other providers are ignored. The
     * position goes through the smoother first, and the engine receives its last point with a
     * smoothed bearing.
     */
    void updateTBTLocation() {

        AMapLocation lastFix = App.getInstance2().getLocation();
        if (!TextUtils.isEmpty(lastFix.getProvider()) && lastFix.getProvider().equals(LocationManager.GPS_PROVIDER)) {
            // use gps
            double speed = lastFix.getSpeed(); //单位：米/秒
            mLocationChecker.updatePosition(new PositionSmoother.GeoPoint(lastFix.getLongitude(), lastFix.getLatitude()), speed);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lastFix.getTime());
            PositionSmoother.GeoPoint point = mLocationChecker.getLastPoint();
            // Speed goes in as km/h: 10 m/s times 3.6 gives 36. Calendar.MONTH is zero-based, so 1
            // is added to send January as 1.
            mTBT.setGPSInfo(2, point.longitude, point.latitude, lastFix.getSpeed() * 3.6, mLocationChecker.smoothBearing(lastFix.getBearing(), speed),
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        }
    }

    /**
     * TBT 方法
     */

    public void destroyTBTNavigatorManager() {
        // Stops guidance first, then detaches this object's callback from the shared TBT manager.
        stopTBTNavigate();
        mTbtExplorerManager.releaseTbtCallback();
    }

    public int getRouteLength() {
        return mRouteLength;
    }

    public int getRouteTime() {
        return mRouteTime;
    }

    public String getCurrentRoadName() {
        return mCurSegmentName;
    }

    public int getSteeringCode() {
        return mStreetingDirection;
    }

    public int getSteeringLength() {
        return mSteeringLength;
    }

    public int getTBTRouteType() {
        return mRouteType;
    }

    /**
     * 导航方法回调
     */
    @Override
    public void arriveWay(int uWayID) {

    }

    @Override
    public void carLocationChange(CarLocation pCarLoc) {
        FileLogger.getPositionLogger().debug("TBT carLocationChange:  " + pCarLoc.toString());
        // Position updates reach the map only while voice navigation is on and the car has gone
        // off route.
        if (mNavigateSwitcher && mOffRoute) {
            mUIHandler.post(new CarLocationTask(this, pCarLoc));
        }

    }

    @Override
    public void endEmulatorNavi() {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void hideTrafficPanel() {

    }

    @Override
    public void lockScreenNaviTips(String pszMsg, int nTTSPlayType, int nSpeachPriority) {

    }

    @Override
    public void offRoute() {
        FileLogger.getPositionLogger().debug("TBT: offRoute   ");
        // Marks the car off route and asks TBT to reroute before notifying the UI; without TBT it
        // does nothing.
        if (mTBT != null) {
            mOffRoute = true;
            mTBT.reroute(0);
            mUIHandler.post(new OffRouteTask(this));
        }
    }

    @Override
    public void requestHttp(int nType, final int nID, final int nHttpType, final String pszURL, final String pRequestData, final byte[] pContent, final int nLen) {
        // Each engine HTTP request runs on its own new thread, which receives mTBT along with the
        // request data.
        new TbtHttpRequestThread(mTBT, nType, nID, nHttpType, pszURL, pRequestData, pContent, nLen).start();
    }

    @Override
    public void rerouteForTMC(int nWayID) {

    }

    @Override
    public void routeDestroy() {

    }

    @Override
    public void setRouteRequestState(int nReqState) {
        // Posted regardless of mNavigateSwitcher, so route request states always reach the main
        // thread.
        mUIHandler.post(new RouteSelectTask(this, nReqState));
    }

    @Override
    public void showCross(int nLength, byte[] zoomPattern, byte[] fillPattern, int mustComeCarSize, int currentCarSize) {

    }

    @Override
    public void showLaneInfo(byte[] backLanePattern, byte[] selectLanePattern) {

    }

    @Override
    public void showTrafficPanel(byte[] data) {

    }

    @Override
    public void tmcUpdate(int nTMCImageType, int nLen, int nSpeed) {
        // Traffic updates refresh the UI only while voice navigation is on.
        if (mNavigateSwitcher) {
            mUIHandler.post(new RoadStatusTask(this));
        }
    }

    @Override
    public void updateNaviInfo(DGNaviInfor dgInfo) {
        if (dgInfo != null) {
            log(dgInfo.toString());
            Logger.debug("tbt", dgInfo.toString());
            // Stores the road name, segment remaining distance and turn icon before posting, so
            // the getters reflect the latest engine update. RouteInfoTask is always posted;
            // RouteUpdateTask only while voice navigation is on.
            mCurSegmentName = dgInfo.m_CurRoadName;
            mSteeringLength = dgInfo.m_SegRemainDis;
            mStreetingDirection = dgInfo.m_Icon;

            mUIHandler.post(new RouteInfoTask(this, dgInfo));
            if (mNavigateSwitcher) {
                mUIHandler.post(new RouteUpdateTask(this, dgInfo));
            }
        }
    }

    @Override
    public int getPlayState() {
        // Reports 1 while TTS is speaking and 0 otherwise.
        return ttsManager.isSpeaking() ? 1 : 0;
    }

    @Override
    public void playNaviSound(final int nTTSPlayType, final String pszSoundText) {
        log(pszSoundText);
        // Prompts play only while isTelephonyIdle and the switch are both true. If speech is
        // already playing, a stop task is posted before the speak task; both go to the same
        // main-thread handler, so they run in that order.
        if (isTelephonyIdle && mNavigateSwitcher) {
            if (ttsManager.isSpeaking()) {
                Logger.info("\u5f53\u524d\u6b63\u5728\u64ad\u62a5\u5bfc\u822a\uff0c\u65b0\u7684tts\u9700\u8981\u64ad\u62a5\uff0c\u5207\u65ad\u5f53\u524d\u7684\u64ad\u62a5\uff0c\u64ad\u62a5\u65b0\u7684\u5185\u5bb9");
                mUIHandler.post(new StopTtsTask(this));
            }
            Logger.info("\u9ad8\u5fb7\u5bfc\u822a\u64ad\u62a5\u7684\u5185\u5bb9\u662f:" + pszSoundText);
            mUIHandler.post(new SpeakTask(this, pszSoundText));
        }
    }

    /**
     * 导航地图相关方法
     */
    public void setTBTRouteType(int routeType) {
        mRouteType = routeType;
    }

    /**
     * 航线状态的监听
     */
    public void setTBTRouteListener(RouteListener listener) {
        mTBTRouteListener = listener;
    }

    /**
     * A false changeMapZoomLevel lets the drawer recentre the camera for the new state; turning
     * voice off also cuts any speech in progress.
     */
    public void setNavigatorSwitcher(boolean isOpen, boolean changeMapZoomLevel, MapCameraController boundsChecker) {
        mNavigateSwitcher = isOpen;
        if (!changeMapZoomLevel) {
            mRouteDrawer.updateCameraCenter(mNavigateSwitcher, boundsChecker);
        }
        if (!mNavigateSwitcher && ttsManager.isSpeaking()) {
            ttsManager.stopSpeaking();
        }
    }

    /**
     * 切换为车头向上视图
     */
    public void switchToCarMode() {
        switchGuideMode(GuideMode.GUIMODE_CAR_NORTH);
    }

    /**
     * 切换为地图向上视图
     */
    public void switchToMapMode() {
        switchGuideMode(GuideMode.GUIMODE_MAP_NORTH);
    }

    public void startTBTNavigate(double[] currentLatlon, double[] destLtlons) {
        // Ignored if TBT failed to initialise. currentLatlon[0] goes where the other start method
        // passes longitude; destLtlons is a flat list of pairs, so 4 values give 2 destination
        // points.
        if (mTBTInitResult) {
            mTBT.setCarLocation(2, currentLatlon[0], currentLatlon[1]);
            mTBT.requestRoute(mRouteType, 0, destLtlons.length / 2, destLtlons, 0, null);

        }
    }

    public void startTBTNavigte(MapCameraController.BoundsRequest route, GuideMode mode, int destMarkerType) {
        // The camera bounds request is applied even when TBT initialisation failed; markers, car
        // location and the route request follow only on success.
        mBoundsChecker.applyRequest(route);
        if (mTBTInitResult) {
            mRouteDrawer.setDepartPoint(route.start.toLatLng());
            mRouteDrawer.setDestPoint(route.end.toLatLng());
            mRouteDrawer.drawDepartMarker();
            mRouteDrawer.drawDestMarker(destMarkerType);
            mTBT.setCarLocation(2, route.start.longitude, route.start.latitude);
            // Requests a route with one start point and one end point, each packed as longitude
            // then latitude.
            mTBT.requestRouteWithStart(mRouteType, 0, 1, new double[]{route.start.longitude, route.start.latitude}, 1,
                    new double[]{route.end.longitude, route.end.latitude}, 0, null);
            // Only car-north triggers a delayed switch; other modes leave the drawer's current
            // orientation.
            if (mode == GuideMode.GUIMODE_CAR_NORTH) {
                mRouteDrawer.switchModeToCarNorthDelay();
            }
        }
    }

    public void stopTBTNavigate() {
        if (mTBTNavigateState) {
            mTBT.stopNavi();
            mTBTNavigateState = false;
        }
        // Always drops the GPS interval back to the slow setting, even when no navigation was
        // running; onCreate selected the fast one.
        mTbtExplorerManager.useSlowGpsInterval();
    }

    public void onCreate(AMap mAPMap, Context context, ScreenInfo screenInfo) {
        mAMap = mAPMap;
        mBoundsChecker.bindMap(mAMap);
        mContext = context;
        mScreenInfo = screenInfo;
        mTBTDrawableManager = new NaviDrawableManager(mContext);
        mOffRoute = false;
        mRouteDrawer = new TBTRoutePathDrawer(mAMap, mContext, mTBTDrawableManager, mScreenInfo);


        mLogWriter  = LogManager.getInstance().getLogger("kd_location", LogFileWriter.MODE_EXTERNAL);

        // Both managers come from the registry by name; the TBT manager is initialised and bound
        // to this object before its engine is read.
        ttsManager = (TtsManager) ManagerRegistry.getInstance().get("TTSManager");
        mTbtExplorerManager = (TbtNaviManager) ManagerRegistry.getInstance().get("TBTExplorerManager");
        mTbtExplorerManager.initTbt();
        mTbtExplorerManager.setFrameForTbt(this);
        mTBT = mTbtExplorerManager.getTbt();
        // State 0 leaves mTBTInitResult false and skips creating mUIHandler and mLocationChecker,
        // which the callbacks and updateTBTLocation use.
        if (mTbtExplorerManager.getNaviState() == 0) {
            Logger.debug("Init TBT faliure!");
            mTBTInitResult = false;
        } else if (mTbtExplorerManager.getNaviState() == 1) {
            Logger.debug("Init TBT successed!");
            mBoundUpdateFlags = new SparseBooleanArray();
            mBoundUpdateFlags.append(100, false);
            mBoundUpdateFlags.append(200, false);
            mBoundUpdateFlags.append(500, false);
            mBoundUpdateFlags.append(1000, false);
            mBoundUpdateFlags.append(1500, false);
            mBoundUpdateFlags.append(2000, false);

            mTBTInitResult = true;

            mRouteType = 5;

            mTbtExplorerManager.useFastGpsInterval();
            mLocationChecker = mTbtExplorerManager.getSmoother();
            mUIHandler = new Handler(Looper.getMainLooper());
        }
    }

    public void onDestory() {

    }

    public void stopTBTRoutPathDrawer() {
        // Does nothing when onCreate has not built a drawer.
        if (mRouteDrawer != null) {
            mRouteDrawer.destroy();
        }
    }

    public void setTelephonyIdle(boolean telephonyIdle) {
        isTelephonyIdle = telephonyIdle;
    }

    public boolean isTelephonyIdle() {
        return isTelephonyIdle;
    }

    /**
     * 设置地图在竖直方向的偏移
     */
    public void setMapViewOffset(double offset) {
        // Requires onCreate, which builds mRouteDrawer.
        mRouteDrawer.setMapViewOffset(offset);
    }

}
