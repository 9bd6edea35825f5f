package com.selnoren.taxi.driver.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.navi.NavigateMapActivity;
import com.selnoren.taxi.driver.business.dispatch.OrderTimeUtil;
import com.selnoren.taxi.driver.db.RecordsDao;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driver.utils.DriverStatus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;
import java.util.List;

/**
 * Job: turn-by-turn navigation to the passenger, opened as RabOrderHandler opens it after a won grab
 * with auto guide on (NavigateMapActivity.startNavigate with the order's record). The route is
 * planned from the driver's location fix to the pick-up point and drawn on the map.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class NavigationRouteTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void routeFromTheFixToThePassengerIsDrawn() {
        App.initializeApp();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ManagerRegistry.getInstance().dispatchLevel(DriverStatus.getWorkStatus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.909);
        fix.setLongitude(116.397);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        ContentValues order = new ContentValues();
        order.put("type", 1);
        order.put("order_id", "O-NAV-1");
        order.put("name", "Passenger");
        order.put("mobileStr", "13900000000");
        order.put("from_loc", "Wangfujing");
        order.put("lat", 39.919);
        order.put("lng", 116.407);
        order.put("to_loc", "Airport");
        order.put("created", System.currentTimeMillis());
        Uri uri = RecordsDao.insertRecord(app, order);
        // the grab's bookkeeping (RabOrderHandler: OrderTimeUtil.recordOrder), then the screen it opens
        OrderTimeUtil.recordOrder(new OrderInfo(), uri, System.currentTimeMillis());

        Intent intent = NavigateMapActivity.buildNavigateIntent(app, uri.toString(), 0, true);
        ActivityController<NavigateMapActivity> screen = Robolectric.buildActivity(NavigateMapActivity.class, intent).setup();
        for (int i = 0; i < 50 && polylines(screen).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Robolectric.flushBackgroundThreadScheduler();
        }

        assertFalse(screen.get().isFinishing());
        List<Polyline> route = polylines(screen);
        assertFalse("no route drawn", route.isEmpty());
        List<LatLng> points = route.get(0).getPoints();
        assertEquals(new LatLng(39.909, 116.397), points.get(0));
        assertEquals(new LatLng(39.919, 116.407), points.get(points.size() - 1));
        screen.pause().stop().destroy();
    }

    private static List<Polyline> polylines(ActivityController<NavigateMapActivity> screen) {
        ViewGroup container = (ViewGroup) screen.get().findViewById(R.id.navigate_map_container);
        return ((MapView) container.getChildAt(0)).getMap().getPolylines();
    }
}
