/*
 * Shows one countdown order on a map so the driver can grab it. It reads an OrderInfoCountDown
 * from the saved state or the launching intent, then swaps in the copy PlayCenterMultiOrder tracks
 * for the same order id if there is one. It binds the order to a display-only order panel, and the
 * panel's actions go through a RabOrderHandler built on the current Session2. The map gets a
 * marker at the order's coordinates and a car marker at the app's last known location. onCreate
 * registers a countdown callback under a per-instance key, which onDestroy removes; onResume and
 * onPause pair the location receiver's registration.
 */
package com.selnoren.taxi.driver.activity;


import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.OrderInfoCountDown;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.driver.util.AnalyticsHelper;

public class RabDetailActivity extends WorkingActivity {
    /**
     * Countdown wrapper for the order on screen; it is written to the instance state and may be
     * replaced in onCreate by the copy PlayCenterMultiOrder holds.
     */
    OrderInfoCountDown orderInfoCountDown = null;
    /**
     * The order inside orderInfoCountDown; onCreate reassigns it whenever the countdown is
     * swapped, and the order marker and onPause both read it.
     */
    OrderInfo orderInfo = null;
    com.selnoren.taxi.driver.actions.RabOrderHandler orderActions = null;
    com.selnoren.taxi.driver.orderview.OrderItemView featurePanel = null;
    /**
     * Starts as the class name, but onCreate overwrites it with this instance's hash code string,
     * so registerCallback and unregisterCallback use the same key and two open instances do not
     * share one.
     */
    private String orderKey = RabDetailActivity.class.getSimpleName();
    AMap map = null;
    private MapView mapView = null;
    private UiSettings uiSettings = null;
    private LatLng orderLocation = null;
    /**
     * Stays null when the app has no location at the time initMap runs.
     */
    LatLng carLocation = null;
    private Marker orderMarker = null;
    Marker carMarker = null;
    private View loadingView = null;
    Session2 connection = null;
    /**
     * Each listener below is built during field initialisation with a reference to this activity,
     * before onCreate has set up the views, map or session.
     */
    private com.selnoren.taxi.driver.view.SelectionCallback featureListener = new RabDetailListener(this);
    private AMap.InfoWindowAdapter infoWindowAdapter = new RabDetailInfoWindowAdapter(this);
    com.selnoren.taxi.driver.networking.transaction2.TransactionListener responseCallback = new RabReportResponseListener(this);
    DialogInterface.OnClickListener confirmListener = new InvalidOrderConfirmListener(this);
    DialogInterface.OnClickListener cancelListener = new DismissClickListener(this);
    private View.OnClickListener reportJokeListener = new ConfirmClickListener(this);
    private AMap.OnMapLoadedListener mapLoadedListener = new MapLoadedListener(this);
    private PlayCenterMultiOrder.PlayCallback orderCallback = new OrderCountDownListener(this);
    private com.selnoren.taxi.driver.events.ClickCallback eventListener = new OrderItemClickListener(this);
    private BroadcastReceiver locationReceiver = new RabDetailLocationReceiver(this);

    /**
     * 移动视角使订单和司机位置都展示
     */
    final void fitBoundsToOrder() {
        // The bounds span the car and the order location, so both must already be set.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(carLocation);
        builder.include(orderLocation);
        // Padding is a quarter of the map view's height; for example, an 800-pixel-tall map leaves
        // 200 pixels around the bounds.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), mapView.getHeight() / 4));
    }

    /**
     * 地图初始化工作
     */
    private void initMap(Bundle bundle) {
        mapView = (MapView) findViewById(R.id.mapView);
        mapView.onCreate(bundle);
        map = mapView.getMap();
        map.setInfoWindowAdapter(infoWindowAdapter);
        map.setOnMapLoadedListener(mapLoadedListener);
        uiSettings = map.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);
        // This local shadows the field; onCreate has already replaced the countdown with the live
        // copy by the time initMap is called.
        OrderInfo orderInfo = orderInfoCountDown.getOrderInfo();
        orderLocation = new LatLng(orderInfo.getFlat(), orderInfo.getFlng());
        showOrderMarker();

        // If the app has no location, carLocation keeps its previous value.
        if (App.getInstance2().getLocation() != null) {
            carLocation = new LatLng(App.getInstance2().getLocation().getLatitude(), App.getInstance2().getLocation().getLongitude());
        }

        // The camera first centres on the order alone at zoom 16; framing both points is left to
        // fitBoundsToOrder.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(orderLocation, 16));
        showCarMarker(false);

    }

    /**
     * Adds the car marker only once, so after the first call, neither a later call nor a different
     * locked value changes it. locked picks the GPS icon anchored at its centre; otherwise the car
     * icon is anchored at its bottom centre, so its tip sits on the location.
     */
    private void showCarMarker(boolean locked) {
        if (carMarker == null) {
            MarkerOptions options = new MarkerOptions();
            options.position(carLocation);
            options.draggable(false);

            BitmapDescriptor descriptor;
            if (locked) {
                descriptor = BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked);
                options.anchor(0.5f, 0.5f);
            } else {
                descriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_car);
                options.anchor(0.5f, 1);
            }
            options.icon(descriptor);
            carMarker = map.addMarker(options);
            carMarker.setPosition(carLocation);
        }
    }

    /**
     * Adds the order marker only once. Its title and snippet carry plevel and ptaxicount as
     * strings, and showInfoWindow opens the marker's info window at once, drawn through the
     * adapter set in initMap.
     */
    private void showOrderMarker() {
        if (orderMarker == null) {
            MarkerOptions options = new MarkerOptions();
            options.position(orderLocation);
            options.draggable(false);
            options.perspective(true);
            options.title(String.valueOf(orderInfo.getPlevel()));
            options.snippet(String.valueOf(orderInfo.getPtaxicount()));

            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_user);
            options.anchor(0.5f, 1);

            options.icon(descriptor);
            orderMarker = map.addMarker(options);
            orderMarker.setPosition(orderLocation);
            orderMarker.showInfoWindow();
        }
    }

    /**
     * 通过右移动画来关闭Activity
     */
    final void closeWithAnimation() {
        // The transition is overridden right after finish, so the right-out animation replaces the
        // default closing animation.
        finish();
        overridePendingTransition(R.anim.fragment_no_anim, R.anim.fragment_custom_right_out);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        // Lets this screen appear over the lock screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.rab_detail_activity);
        // A saved state takes priority over the intent extras, so a recreated activity reads the
        // countdown it stored in onSaveInstanceState.
        Bundle extras = bundle;
        if (bundle == null) {
            if (getIntent() == null) {
                finish();
                return;
            } else {
                extras = getIntent().getExtras();
            }
        }

        // Without the key, the activity ends before the session, handler or map exist; onDestroy's
        // null checks cover that case.
        if (extras == null || !extras.containsKey("KEY_ORDERINFO")) {
            finish();
            return;
        }

        connection = Session2.current();
        orderActions = new com.selnoren.taxi.driver.actions.RabOrderHandler(connection);
        orderInfoCountDown = (OrderInfoCountDown) extras.getSerializable("KEY_ORDERINFO");
        if (orderInfoCountDown == null) {
            finish();
            return;
        }

        initTitlebar();
        findViewById(R.id.reportJokeRab).setOnClickListener(reportJokeListener);
        loadingView = findViewById(R.id.loading);
        orderActions.attachActivity(this);
        orderActions.setViews(loadingView, findViewById(R.id.features));
        // Looks up the countdown PlayCenterMultiOrder currently tracks for this order id; when one
        // is found, it replaces the copy from the extras below.
        OrderInfoCountDown newCountdown = PlayCenterMultiOrder.getInstance().findCountdown(orderInfoCountDown.getOrderInfo().getOid());
        ViewGroup featureView = (ViewGroup) findViewById(R.id.rabview);
        featurePanel = new com.selnoren.taxi.driver.orderview.OrderItemView(featureView, eventListener);
        // Clicks on the panel are disabled and page mode 3 is set before an order is bound in
        // onStart.
        featurePanel.setClickEnabled(false);
        featurePanel.setPageMode(3);

        orderInfo = orderInfoCountDown.getOrderInfo();
        if (newCountdown != null) {
            orderInfoCountDown = newCountdown;
            orderInfo = orderInfoCountDown.getOrderInfo();
        }
        orderActions.setFinishAfterNavigate(true);
        orderActions.setStateListener(featureListener);
        initMap(bundle);

        orderKey = String.valueOf(hashCode());
        PlayCenterMultiOrder.getInstance().registerCallback(orderKey, orderCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (connection != null) {
            connection.close();
        }
        PlayCenterMultiOrder.getInstance().unregisterCallback(orderKey);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed: while the handler reports busy, nothing happens, and
            // otherwise the screen closes with the slide animation.
            if (!orderActions.isBusy()) {
                closeWithAnimation();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }

        if (orderInfo != null) {
            // Leaving the foreground calls cancelRelease for the shown order.
            orderActions.cancelRelease(orderInfo);
        }
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(locationReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }

        IntentFilter filter = new IntentFilter("ACTION_LOCATION_CHANGED");
        registerReceiver(locationReceiver, filter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (orderInfoCountDown != null) {
            // Saving the countdown lets a recreated activity take the saved-bundle path in
            // onCreate.
            outState.putSerializable("KEY_ORDERINFO", orderInfoCountDown);
        }
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (featurePanel != null) {
            // Rebinds the countdown every time the activity becomes visible.
            featurePanel.bindOrderInfo(orderInfoCountDown);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void utBack() {
        super.utBack();
        // Sends an analytics event after the base back handling.
        AnalyticsHelper.sendEvent("oda");
    }
}
