package com.selnoren.taxi.driver.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.selnoren.taxi.driver.mapcamera.MapCameraController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Turn-by-turn navigation as NavigateMapActivity starts it: TBTNavigatorManager.onCreate on the
 * screen's map, then startTBTNavigte from the driver's position to the passenger. The engine's
 * route comes back through setRouteRequestState, RouteSelectTask starts guidance and the route
 * is drawn on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationRouteTest {

    @Test
    public void routeToPassengerIsPlannedAndDrawn() {
        Context context = RuntimeEnvironment.getApplication();
        MapView mapView = new MapView(context);
        AMap map = mapView.getMap();
        TBTNavigatorManager manager = new TBTNavigatorManager();
        manager.onCreate(map, context, new ScreenInfo(480, 800));

        MapCameraController.BoundsRequest request = new MapCameraController.BoundsRequest();
        request.start = new PositionSmoother.GeoPoint(116.397, 39.909);
        request.end = new PositionSmoother.GeoPoint(116.407, 39.919);
        final int[] routeState = {-1};
        manager.setTBTRouteListener(new TBTNavigatorManager.RouteListener() {
            @Override
            public void onRouteState(int state) {
                routeState[0] = state;
            }

            @Override
            public void onRouteSelected(TBTNavigatorManager.RouteSpec spec) {
            }
        });
        manager.startTBTNavigte(request, TBTNavigatorManager.GuideMode.GUIMODE_MAP_NORTH, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, routeState[0]);
        assertTrue(manager.mTBTNavigateState);
        // About 1.4 km between the two points.
        assertTrue(manager.getRouteLength() > 1300 && manager.getRouteLength() < 1500);
        Polyline route = map.getPolylines().get(0);
        assertEquals(new LatLng(39.909, 116.397), route.getPoints().get(0));
        assertEquals(new LatLng(39.919, 116.407), route.getPoints().get(route.getPoints().size() - 1));
    }
}
