/*
 * Shows turn-by-turn navigation on a map for one order, ending at the order's from-coordinates
 * (guide type 0) or its to-coordinates (guide type 1). Callers pack the order URI, guide type and
 * auto-guide flag into a bundle with buildNavigateIntent. onCreate reads that bundle, builds the
 * views and map, and loads the order on a background task. That task's result sets the route start
 * from the app's current location and the end from the order, then starts navigation. Route
 * callbacks fill the top bar, and the helper listener classes in this package share the
 * package-private fields and post UI work through uiHandler. Counters and registrations taken in
 * onCreate are released in onDestroy, and the provider listener is released in finish.
 */
package com.selnoren.taxi.driver.activity.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.autonavi.tbt.PhoneStateMonitor;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.BaseActivity;
import com.selnoren.taxi.driver.activity.OrderDetailActivity;
import com.selnoren.taxi.driver.activity.TravelingActivity;
import com.selnoren.taxi.driver.business.UnreceivedOrderController;
import com.selnoren.taxi.driver.business.ordertext.BusyCounter;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.task.UrgentTaskManager;
import com.selnoren.taxi.driver.manager.tts.TtsManager;
import com.selnoren.taxi.driver.mapcamera.MapCameraController;
import com.selnoren.taxi.driver.navi.PositionSmoother;
import com.selnoren.taxi.driver.navi.ScreenInfo;
import com.selnoren.taxi.driver.navi.TBTNavigatorManager;
import com.selnoren.taxi.driver.navi.TbtNaviManager;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.util.CallHelper;
import com.selnoren.taxi.driver.util.GeoUtil2;
import com.selnoren.taxi.driver.util.IntervalTimer;
import com.selnoren.taxi.driver.util.LocationManager2;
import com.selnoren.taxi.driver.util.PassengerLocationReporter;
import com.selnoren.taxi.driver.utils.common.CpuCounter;
import com.selnoren.taxi.driver.view.GpsNoticeOverLay;
import com.selnoren.taxi.driver.view.TitleBar;
import com.selnoren.taxi.util.ToastUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Also acts as the traffic switcher's click listener, the bottom bar's done callback and the
 * navigator's route listener.
 */
public class NavigateMapActivity extends BaseActivity implements View.OnClickListener, UnreceivedOrderController.StateCallback, TBTNavigatorManager.RouteListener {

    private static final String KEY_ORDER_URI = "KEY_URI";
    private static final String KEY_GUIDE_TYPE = "key_guide_type";
    private static final String KEY_AUTO_GUIDE = "key_auto_guide";
    private static final String KEY_NAVI_INFO = "tbt_navigate_info";
    private static final String BUNDLE_KEY_DETAIL = "key_bundle_detail";

    /**
     * Analytics event codes are sent as they stand; onClick sends the MIS_ codes for guide type 0
     * and the IIS_ codes for guide type 1.
     */
    static final String MIS_ON = "off";
    static final String MIS_OFF = "ofe";
    static final String MIF_BACK = "ofa";
    static final String IIS_ON = "oic";
    static final String IIS_OFF = "oib";
    static final String IIF_BACK = "oia";

    private FrameLayout mapContainer;
    private LinearLayout gpsLostLayout;
    private TitleBar titleBar;
    GpsNoticeOverLay gpsNotice = null;
    private TextView distanceText;

    private TextView remainTimeText;
    private TextView remainDistanceText;
    ImageButton callButton;
    private ImageButton tmcSwitcher;
    private boolean tmcSwitchVisible;
    private ImageView steeringIcon;
    private ImageView steeringGpsIcon;
    private LinearLayout topBar;
    private RelativeLayout pathInfoLayout;
    private TextView routeErrorText;
    private TextView segmentInfoText;
    RelativeLayout rootView;

    /**
     * The hardware back key finishes the screen only when this timer reports that its 2000
     * interval has elapsed.
     */
    private IntervalTimer clickThrottle = new IntervalTimer(2000);

    private UnreceivedOrderController bottomBar = null;

    private LocationManager2 locationManager;


    private BusyCounter orderSubscription = null;
    /**
     * onCreate replaces this with the shared counter from PlayCenterMultiOrder and increments it;
     * onDestroy decrements that same object.
     */
    private AtomicInteger activeCount = new AtomicInteger(0);

    private TbtNaviManager.NaviTrafficController trafficController;

    /**
     * Read from the navigation bundle; it picks the route end, the title, the analytics codes and
     * whether the order bottom bar exists.
     */
    int guideType = 0;

    private boolean autoGuide = false;

    /**
     * Its onCreate needs the map, so it is wired up only after initMap has run.
     */
    TBTNavigatorManager navigatorManager = new TBTNavigatorManager();
    private TtsManager ttsManager;

    private Bundle navInfo;
    private OrderInfo orderInfo;
    private PassengerLocationReporter orderMonitor = new PassengerLocationReporter();
    private boolean animationEnabled;
    private Animation slideInAnim;
    private Animation slideOutAnim;
    AMap aMap;
    MapView mapView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new MapLayoutListener(this);
    /**
     * Longitude-first points set in showOrder; refreshReadyCount reads them to fit the camera.
     */
    PositionSmoother.GeoPoint startPoint;
    PositionSmoother.GeoPoint endPoint;
    /**
     * Created at most once by addDestMarker and then reused.
     */
    Marker destMarker;
    /**
     * Counts readiness signals in the handler; reaching 2 fits the camera and resets the count to
     * 0.
     */
    int readyCount = 0;
    /**
     * Created on the thread that builds the activity, so messages posted by the listener classes
     * are handled on that thread.
     */
    Handler uiHandler = new MessageHandler2(this);
    View maskerView;
    private LocationManager2.ProviderListener locationListener = new LocationModeListener(this);
    /**
     * While true, taps on the traffic switcher are ignored; onClick sets it and schedules
     * resetTmcRunnable.
     */
    boolean tmcClickPending = false;
    /**
     * Copied from the loaded order in showOrder.
     */
    String mobile;
    String countryCode;
    CallHelper helper;

    /**
     * orderUri must be non-null, because buildNavigateIntent calls toString on it.
     */
    public static void startNavigate(Context ctx, String orderUri, int guideType, boolean autoGuide) {
        Intent intent = buildNavigateIntent(ctx, orderUri, guideType, autoGuide);
        ctx.startActivity(intent);
    }

    /**
     * All three values travel in one nested bundle under KEY_NAVI_INFO, which onCreate reads back
     * and onSaveInstanceState stores for restores.
     */
    public static Intent buildNavigateIntent(Context ctx, String orderUri, int guideType, boolean autoGuide) {
        Intent intent = new Intent(ctx, NavigateMapActivity.class);
        Bundle info = new Bundle();
        info.putString(KEY_ORDER_URI, orderUri.toString());
        info.putInt(KEY_GUIDE_TYPE, guideType);
        info.putBoolean(KEY_AUTO_GUIDE, autoGuide);
        intent.putExtra(KEY_NAVI_INFO, info);
        return intent;
    }

    /**
     * Reads the stored code on every call, so a preference change applies to the next navigation
     * start.
     */
    private TBTNavigatorManager.GuideMode currentGuideMode() {
        return TBTNavigatorManager.GuideMode.fromCode(AppPreferences.getInstance().getGuideMode());
    }

    /**
     * A second call returns the existing marker and ignores the new position.
     */
    private Marker addDestMarker(com.amap.api.maps.model.LatLng destLatLng) {
        if (destMarker == null) {
            MarkerOptions options = new MarkerOptions();
            options.position(destLatLng);
            options.draggable(false);
            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.order_icon_locstion);
            // The centre anchor puts the middle of the icon on the coordinate.
            options.anchor(0.5f, 0.5f);
            options.icon(icon);

            destMarker = aMap.addMarker(options);
        }
        return destMarker;
    }

    /**
     * Stops any prompt still playing; onDestroy calls this so speech does not outlive the screen.
     */
    final void openTtsFromSilence() {
        ToastUtil.showNoopToast(this.getApplicationContext(), "openTTSFromSilence() ");
        if (ttsManager.isSpeaking()) {
            ttsManager.stopSpeaking();
        }
    }

    /**
     * This shortcut always uses guide type 0.
     */
    public static void startNavigate(Context ctx, String orderUri, boolean autoGuide) {
        startNavigate(ctx, orderUri, 0, autoGuide);
    }

    /**
     * Needs locationManager and trafficController from onCreate, because it reads the last
     * location and the traffic state. steeringGpsIcon is looked up before updateGpsLostState,
     * which may show or hide it.
     */
    private void initViews() {

        distanceText = (TextView) findViewById(R.id.steering_distance);
        steeringIcon = (ImageView) findViewById(R.id.steering_icon);
        steeringGpsIcon = (ImageView) findViewById(R.id.steering_icon_gps);
        pathInfoLayout = (RelativeLayout) findViewById(R.id.path_info);
        routeErrorText = (TextView) findViewById(R.id.route_error);
        remainTimeText = (TextView) findViewById(R.id.path_remian_time);
        remainDistanceText = (TextView) findViewById(R.id.path_remian_distance);
        callButton = (ImageButton) findViewById(R.id.call_btn);
        callButton.setOnClickListener(callClickListener);
        tmcSwitcher = (ImageButton) findViewById(R.id.switcher_tmc);
        tmcSwitcher.setOnClickListener(this);
        // GPS status 2 hides the switcher. The cleared tmcSwitchVisible flag also suppresses the
        // top bar in updateTopBar and showGpsWeakState, and it is passed on to the navigator.
        if (GeoUtil2.getGpsStatus(this) == 2) {
            tmcSwitchVisible = false;
            tmcSwitcher.setVisibility(View.GONE);
        } else {
            tmcSwitchVisible = true;
            tmcSwitcher.setVisibility(View.VISIBLE);
        }
        // The icon shows the action a tap will take, so the close icon appears while traffic is
        // on.
        if (trafficController.isTrafficEnabled()) {
            tmcSwitcher.setImageResource(R.drawable.selector_tmc_close);
        } else {
            tmcSwitcher.setImageResource(R.drawable.selector_tmc_open);
        }
        segmentInfoText = (TextView) findViewById(R.id.segment_info);
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setOnLeftBtnClickListener(leftButtonListener);
        topBar = (LinearLayout) findViewById(R.id.navigate_top_bar);
        updateGpsLostState();
        hideMaskerDelayed();

        // Slide animations are built only on multi-core devices; with one core the top bar just
        // appears or disappears.
        if (CpuCounter.getCpuCount() > 1) {
            this.animationEnabled = true;
            // Slides in from one full own height above its place over 500 ms; slideOutAnim does
            // the reverse.
            this.slideInAnim = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, -1f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f);
            slideInAnim.setDuration(500);
            this.slideOutAnim = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, -1f);
            slideOutAnim.setDuration(500);
        } else {
            this.animationEnabled = false;
        }
    }

    private void hideMaskerDelayed() {
        this.maskerView = findViewById(R.id.masker_view);
        // Message 5 hides the mask view 2000 ms later, unless the activity is finishing by then.
        this.uiHandler.sendEmptyMessageDelayed(5, 2000);
    }

    private void updateGpsLostState() {
        gpsLostLayout = (LinearLayout) findViewById(R.id.ll_gpslost);
        AMapLocation latestLocation = locationManager.getLastLocation();
        // The banner is hidden only when a last location exists and came from "gps"; no location,
        // or any other provider, shows it.
        if (latestLocation != null && latestLocation.getProvider().equals("gps")) {
            hideGpsLost();
        } else {
            showGpsLost();
        }

    }

    /**
     * The handler also calls this on a gps-to-lbs switch, and calls hideGpsLost on the reverse
     * switch.
     */
    final void showGpsLost() {
        gpsLostLayout.setVisibility(View.VISIBLE);
        steeringGpsIcon.setVisibility(View.VISIBLE);
    }

    final void hideGpsLost() {
        gpsLostLayout.setVisibility(View.GONE);
        steeringGpsIcon.setVisibility(View.GONE);
    }

    private void initMap(Bundle savedInstanceState) {
        this.mapContainer = (FrameLayout) findViewById(R.id.navigate_map_container);
        AMapLocation latestLocation = App.getInstance2().getLocation();
        // The camera starts at zoom 18 over the app's latest location, which must be non-null
        // here.
        CameraPosition cp = new CameraPosition.Builder()
                .target(new com.amap.api.maps.model.LatLng(latestLocation.getLatitude(), latestLocation.getLongitude())).zoom(18).build();
        AMapOptions aop = new AMapOptions();
        aop.camera(cp);
        // The map view is created in code with the application context. Its onCreate gets the
        // saved state before the map is used, and its other lifecycle calls are forwarded from
        // onResume, onPause, onSaveInstanceState and onDestroy.
        mapView = new MapView(getApplicationContext(), aop);
        mapContainer.addView(mapView);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMapLoadedListener(mapLoadedListener);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
    }

    /**
     * The overlay is created hidden before subscribing, since unregisterLocationListener later
     * hides it.
     */
    private void registerLocationListener() {
        gpsNotice = GpsNoticeOverLay.create(this);
        gpsNotice.setVisibility(View.GONE);
        locationManager.addProviderListener(locationListener);
    }

    private void unregisterLocationListener() {
        locationManager.removeProviderListener(locationListener);
        gpsNotice.hide();
    }

    private void noop() {
    }

    /**
     * Loads the order row off the UI thread; back on the UI thread, it either closes the screen or
     * starts navigation for the order.
     */
    private class OrderLoadTask extends AsyncTask<Uri, Object, OrderInfo> {

        @Override
        protected OrderInfo doInBackground(Uri... params) {
            return queryOrder(params);
        }

        /**
         * Only the first row is read. A null cursor or an empty result gives null, and the cursor
         * is closed in each branch where it exists.
         */
        protected OrderInfo queryOrder(Uri... params) {
            OrderInfo result = null;
            Cursor c = getContentResolver().query(params[0], null, null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    result = new OrderInfo(c);
                    c.close();
                } else {
                    c.close();
                }
            }
            return result;
        }

        /**
         * Runs on the UI thread after the query, so showOrder may touch views and the map.
         */
        @Override
        protected void onPostExecute(OrderInfo orderInfo) {
            showOrder(orderInfo);
        }

        protected void showOrder(OrderInfo orderInfo) {
            super.onPostExecute(orderInfo);
            // A missing order closes the screen without setting a result.
            if (orderInfo == null) {
                exitWithAnim();
            } else {
                NavigateMapActivity.this.orderInfo = orderInfo;
                // Starts reporting for this order and routes its callbacks to orderStatusListener.
                orderMonitor.startForOrder(orderInfo);
                orderMonitor.setCallback(orderStatusListener);
                mobile = orderInfo.getMob();
                countryCode = orderInfo.getCountrycode();
                //根据app当前的location和目标位置，规划路线
                AMapLocation appLocation = App.getInstance2().getLocation();

                // The route start is the app's current location.
                startPoint = new PositionSmoother.GeoPoint(appLocation.getLongitude(), appLocation.getLatitude());
                // Guide type 1 ends at the order's to-coordinates and titles the bar with its
                // to-address; any other value uses the from-side.
                if (guideType == 1) {
                    endPoint = new PositionSmoother.GeoPoint(orderInfo.getTlng(), orderInfo.getTlat());
                    titleBar.setTitle(orderInfo.getTo());
                    destMarker = addDestMarker(startPoint.toLatLng());
                    destMarker.setVisible(false);
                } else {
                    endPoint = new PositionSmoother.GeoPoint(orderInfo.getFlng(), orderInfo.getFlat());
                    titleBar.setTitle(orderInfo.getFrom());
                    // The marker is added hidden.
                    destMarker = addDestMarker(endPoint.toLatLng());
                    destMarker.setVisible(false);
                }
                titleBar.layoutTitleAfterLeftButton();
                // Route state and route selection callbacks come back to this activity.
                navigatorManager.setTBTRouteListener(NavigateMapActivity.this);
                // The map's current width and height and both points fill the request, which
                // starts navigation together with the stored guide mode.
                MapCameraController.BoundsRequest request = new MapCameraController.BoundsRequest();
                request.requestMode = mapView.getWidth();
                request.padding = mapView.getHeight();
                request.start = startPoint;
                request.end = endPoint;
                navigatorManager.startTBTNavigte(request, currentGuideMode(), guideType);
                // Passes the GPS-status decision made in initViews on to the navigator.
                navigatorManager.setNavigatorSwitcher(tmcSwitchVisible, true, null);
                // This is one readiness signal; the camera fits both points once readyCount
                // reaches 2.
                uiHandler.sendEmptyMessage(7);
            }

        }
    }

    /**
     * Receives PassengerLocationReporter callbacks once showOrder attaches it.
     */
    private PassengerLocationReporter.LocationCallback orderStatusListener = new MarkerPositionListener(this);

    /**
     * The result is RESULT_OK in both cases, and data is attached only when given. The transition
     * call follows finish and replaces the default exit animation.
     */
    private void finishWithResult(Intent data) {
        if (data != null) {
            setResult(Activity.RESULT_OK, data);
        } else {
            setResult(Activity.RESULT_OK);
        }
        finish();
        overridePendingTransition(R.anim.fragment_no_anim, R.anim.fragment_custom_right_out);
    }

    /**
     * Acts only while the traffic switcher is visible: it shows the top bar with a reminder icon
     * and the GPS text in place of path info and distance.
     */
    private void showGpsWeakState() {
        if (tmcSwitchVisible) {
            if (animationEnabled) {
                topBar.startAnimation(slideInAnim);
            }
            topBar.setVisibility(View.VISIBLE);
            steeringIcon.setImageResource(R.drawable.navigation_icon_remind);
            steeringGpsIcon.setImageResource(R.drawable.navigation_icon_remind);
            routeErrorText.setVisibility(View.VISIBLE);
            pathInfoLayout.setVisibility(View.GONE);
            distanceText.setVisibility(View.GONE);
            routeErrorText.setText(R.string.navigating_gps);
        }
    }

    /**
     * Shows or hides the top bar by tmcSwitchVisible, sliding it when animations are enabled;
     * hiding it also sends IIS_OFF whatever the guide type.
     */
    private void updateTopBar() {
        if (tmcSwitchVisible) {
            if (animationEnabled) {
                topBar.startAnimation(slideInAnim);
            }
            topBar.setVisibility(View.VISIBLE);
        } else {
            if (animationEnabled) {
                topBar.startAnimation(slideOutAnim);
            }
            topBar.setVisibility(View.GONE);
            AnalyticsHelper.sendEvent(IIS_OFF);
        }
    }

    /**
     * Finishes without touching the result, so a result set just before, as in onActivityResult,
     * is kept.
     */
    private void exitWithAnim() {
        finish();
        overridePendingTransition(R.anim.fragment_no_anim, R.anim.fragment_custom_right_out);
    }

    /**
     * Ends with RESULT_OK and no data.
     */
    final void closeWithoutResult() {
        finishWithResult(null);
    }

    /**
     * Only the bottom bar calls this back, and that bar exists only for guide type 0, so bottomBar
     * is non-null here. It opens the order detail for the bar's order URI, then closes this
     * screen.
     */
    @Override
    public void onDone() {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        Bundle bui = new Bundle();
        bui.putString("KEY_FROME", "rab");
        bui.putString("KEY_URI", bottomBar.getOrderUri().toString());
        intent.putExtras(bui);
        startActivity(intent);
        overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
        closeWithoutResult();

    }

    /**
     * State 1 shows path info and refreshes the top bar; any other value replaces path info and
     * distance with the network error text.
     */
    @Override
    public void onRouteState(int state) {
        if (state != 1) {
            steeringIcon.setImageResource(R.drawable.navigation_icon_remind);
            routeErrorText.setVisibility(View.VISIBLE);
            pathInfoLayout.setVisibility(View.GONE);
            distanceText.setVisibility(View.GONE);
            routeErrorText.setText(R.string.navigate_map_network_error);
        } else {
            routeErrorText.setVisibility(View.GONE);
            pathInfoLayout.setVisibility(View.VISIBLE);
            distanceText.setVisibility(View.VISIBLE);
            updateTopBar();
        }
    }

    /**
     * RouteSpec fields are shown as paired here: address goes in the remaining-distance text, name
     * in the remaining-time text, type is the steering icon resource, city goes in the distance
     * text and poiId in the segment text.
     */
    @Override
    public void onRouteSelected(TBTNavigatorManager.RouteSpec spec) {
        remainDistanceText.setText(spec.address);
        remainTimeText.setText(spec.name);
        steeringIcon.setImageResource(spec.type);
        distanceText.setText(spec.city);
        segmentInfoText.setText(spec.poiId);
    }

    /**
     * Every finish path unsubscribes from provider switches and hides the GPS notice before
     * finishing.
     */
    @Override
    public void finish() {
        unregisterLocationListener();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // With RESULT_OK, request 1009 refreshes the bottom bar's record and closes with an
            // ACTION_CLOSE_ABLE intent as the result; without a bottom bar nothing happens.
            case 1009:
                if (Activity.RESULT_OK == resultCode) {
                    if (bottomBar != null) {
                        bottomBar.updateRecord();
                        setResult(Activity.RESULT_OK, new Intent(TravelingActivity.ACTION_CLOSE_ABLE));
                        exitWithAnim();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the traffic switcher is handled here.
        if (v == tmcSwitcher && (!tmcClickPending)) {
            boolean trafficEnabled = trafficController.isTrafficEnabled();
            // The icon switches to the action available after the toggle, and the event code
            // depends on the guide type and on whether traffic was on.
            if (trafficEnabled) {
                tmcSwitcher.setImageResource(R.drawable.selector_tmc_open);
                if (guideType == 0) {
                    AnalyticsHelper.sendEvent(MIS_ON);
                }
                if (guideType == 1) {
                    AnalyticsHelper.sendEvent(IIS_ON);
                }

            } else {
                tmcSwitcher.setImageResource(R.drawable.selector_tmc_close);
                if (guideType == 0) {
                    AnalyticsHelper.sendEvent(MIS_OFF);
                }
                if (guideType == 1) {
                    AnalyticsHelper.sendEvent(IIS_OFF);
                }
            }
            // The new traffic state is applied after the icon and analytics. The flag and the
            // runnable posted 700 ms later through uiHandler block repeated taps in between.
            trafficController.setTrafficEnabled(!trafficEnabled);
            tmcClickPending = true;
            uiHandler.postDelayed(resetTmcRunnable, 700);
        }
    }

    /**
     * Built in field initialisers with this activity, so these classes can reach its
     * package-private fields.
     */
    private View.OnClickListener leftButtonListener = new BackClickListener(this);

    private View.OnClickListener callClickListener = new OfflineDownloadClickListener(this);

    private Runnable resetTmcRunnable = new ResetFlagRunnable(this);

    private PhoneStateListener phoneStateListener = new TelephonyStateListener(this);

    /**
     * Order matters. The managers are fetched before initViews reads them, and initMap runs before
     * navigatorManager.onCreate takes the map. guideType is set before the order task starts, and
     * showOrder reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // FLAG_SHOW_WHEN_LOCKED lets the screen appear over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        setContentView(R.layout.navigate_map_layout);

        // Reporting starts here; onPause and onResume pause and resume it, and onDestroy shuts it
        // down.
        this.orderMonitor.start();
        locationManager = (LocationManager2) ManagerRegistry.getInstance().get("LocationManager");
        trafficController = ((TbtNaviManager) ManagerRegistry.getInstance()
                .get("TBTExplorerManager")).getTmcController();
        // Undone in onDestroy with the same class.
        trafficController.registerActivity(this.getClass());

        // The 800 x 480 preset is overwritten by getMetrics with the real display size.
        DisplayMetrics dm = new DisplayMetrics();
        dm.heightPixels = 800;
        dm.widthPixels = 480;

        ttsManager = (TtsManager) ManagerRegistry.getInstance().get("TTSManager");
        ttsManager.recreateEngine();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // ScreenInfo takes height first, then width.
        ScreenInfo newInfo = new ScreenInfo(dm.heightPixels, dm.widthPixels);
        //检查有效性
        if (getIntent() != null && getIntent().getBundleExtra(KEY_NAVI_INFO) != null) {
            // The intent's bundle wins; the saved bundle is used only when the intent carries
            // none.
            navInfo = getIntent().getBundleExtra(KEY_NAVI_INFO);
        } else if (savedInstanceState != null && savedInstanceState.containsKey(BUNDLE_KEY_DETAIL)) {
            navInfo = savedInstanceState.getBundle(BUNDLE_KEY_DETAIL);
        }
        // Without navigation info the screen closes before any view, map or listener setup.
        if (navInfo == null) {
            finish();
        } else {
            // Keyed by this activity's hash code, which onDestroy uses to unregister.
            PhoneStateMonitor.getInstance().registPhoneStateListener(hashCode(), phoneStateListener);
            initViews();
            initMap(savedInstanceState);
            navigatorManager.onCreate(mapView.getMap(), this, newInfo);
            helper = new CallHelper(this);
            autoGuide = navInfo.getBoolean(KEY_AUTO_GUIDE, false);
            int tmpGuideType = navInfo.getInt(KEY_GUIDE_TYPE);

            // 记录导航类型，0：接乘客，1：去目的地
            guideType = tmpGuideType;

            // The order URI string must be present; the query then runs in the background, and
            // showOrder continues the setup.
            Uri uri = Uri.parse(navInfo.getString(KEY_ORDER_URI));
            new OrderLoadTask().execute(uri);

            if (autoGuide) {
                titleBar.setLeftButton("");
            }
            rootView = (RelativeLayout) findViewById(R.id.root_view);
            // MapLayoutListener removes itself after the first layout, so the offset is set once.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

            // Both calls depend on tmcSwitchVisible from initViews.
            updateTopBar();
            showGpsWeakState();
            noop();
            // The busy counter and the shared counter taken here are released and decremented in
            // onDestroy.
            orderSubscription = PlayCenterMultiOrder.getInstance().acquireBusyCounter();
            activeCount = PlayCenterMultiOrder.getInstance().getCounter();
            activeCount.addAndGet(1);
            registerLocationListener();

            ((UrgentTaskManager) ManagerRegistry.getInstance().get("UrgentTaskManager")).incrementActive();
            if (navInfo != null) {
                guideType = navInfo.getInt(KEY_GUIDE_TYPE);
                // Only guide type 0 gets the order bottom bar; onResume and onDestroy check
                // guideType == 0 before using it.
                if (guideType == 0) {
                    String orderUriString = navInfo.getString(KEY_ORDER_URI);
                    bottomBar = new UnreceivedOrderController(this);
                    bottomBar.bind((ViewGroup) findViewById(R.id.navigate_bottom_bar),
                            Uri.parse(orderUriString));
                    bottomBar.setCallback(this);
                } else {
                    findViewById(R.id.navigate_bottom_bar).setVisibility(View.GONE);
                }
            } else {
                finish();
                Log.e("NavigateMapActivity", "bundleFromDtail is NULL！");
            }
        }

    }

    /**
     * Registered on the map in initMap.
     */
    private AMap.OnMapLoadedListener mapLoadedListener = new MapLoadedListener(this);

    /**
     * Undoes the registrations and counters from onCreate, each paired with its register or
     * increment call there, then destroys the map view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.orderMonitor.shutdown();
        PhoneStateMonitor.getInstance().unRegistPhoneStateListener(hashCode());
        openTtsFromSilence();
        ((UrgentTaskManager) ManagerRegistry.getInstance().get("UrgentTaskManager")).decrementActive();
        PlayCenterMultiOrder.getInstance().releaseCounter(orderSubscription);
        if (navigatorManager != null) {
            navigatorManager.destroyTBTNavigatorManager();
        }
        activeCount.decrementAndGet();
        aMap.stopAnimation();
        mapView.onDestroy();
        if (guideType == 0) {
            bottomBar.unregisterReceiver();
        }
        trafficController.unregisterActivity(this.getClass());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so default back handling never runs. In auto-guide mode
        // it does nothing; otherwise it finishes with RESULT_OK when the throttle allows.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!autoGuide) {
                if (clickThrottle.isIntervalElapsed()) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The map view and order reporting follow the activity's pause and resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.orderMonitor.pauseReporting();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.orderMonitor.resumeReporting();
        mapView.onResume();
        // bottomBar exists only for guide type 0.
        if (guideType == 0) {
            bottomBar.scheduleRetry();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving navInfo lets onCreate rebuild from saved state; the map view stores its own state
        // in the same bundle.
        outState.putBundle(BUNDLE_KEY_DETAIL, navInfo);
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Sends MIF_BACK whatever the guide type.
     */
    @Override
    protected void utBack() {
        super.utBack();
        AnalyticsHelper.sendEvent(MIF_BACK);
    }
}
