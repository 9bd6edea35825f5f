/*
 * Receives location broadcasts for the position screen, acting only on those stamped with this
 * app's AppCode while the screen is not paused. Each accepted fix updates myLatLng and, until
 * addressResolved is set, starts another reverse geocode. The first accepted fix also draws the
 * own marker and centres the camera, after which mapLoaded stops further recentring.
 */
package com.selnoren.taxi.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.App;

/**
 * 群聊我的位置界面地图定位监听器
 */
class MyPositionLocationReceiver extends BroadcastReceiver {

    final GroupChatMyPositionActivity activity;

    MyPositionLocationReceiver(GroupChatMyPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // AppCode must equal TaxiApp's instance hashCode, so broadcasts with another or a missing
        // code (default 0) are dropped.
        if (intent.getIntExtra("AppCode", 0) == TaxiApp.getInstance().hashCode()) {
            if (intent.getAction().equals("ACTION_LOCATION_CHANGED") && !activity.paused) {
                if (App.getInstance2().getLocation() == null) {
                    // 尚未获取到定位
                    return;
                }
                // The fix is used when latitude is positive or longitude is non-zero; a fix with
                // latitude at or below 0 and longitude exactly 0, such as 0,0, is skipped.
                if (!(App.getInstance2().getLocation().getLatitude() <= 0)
                        || App.getInstance2().getLocation().getLongitude() != 0) {
                    // 有值
                    activity.myLatLng = new LatLng(App.getInstance2().getLocation().getLatitude(), App
                            .getInstance2().getLocation().getLongitude());

                    // 根据gps坐标获取位置信息
                    if (!activity.addressResolved) {
                        // Reverse geocoding is asynchronous and its result goes to geocodeSearch's
                        // listener; a query is sent on every accepted fix until addressResolved
                        // becomes true.
                        LatLonPoint qPoint = new LatLonPoint(activity.myLatLng.latitude, activity.myLatLng.longitude);
                        // The query uses a search radius of 200 and AMap's own coordinate type.
                        RegeocodeQuery query = new RegeocodeQuery(qPoint, 200, "autonavi");
                        activity.geocodeSearch.getFromLocationAsyn(query);
                    }
                    // 改变地图视野
                    if (!activity.mapLoaded) {
                        activity.showOwnMarker(activity.myLatLng);
                        if (activity.myLatLng != null
                                && (activity.myLatLng.latitude > 0 || activity.myLatLng.longitude > 0)) {
                            // The camera moves to zoom 15 only when latitude or longitude is
                            // positive, a stricter test than above: latitude 0 with longitude -5
                            // passes above but not here.
                            activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(activity.myLatLng, 15));
                        }
                        // mapLoaded is set even when the camera did not move, so later fixes never
                        // redraw the own marker or recentre the map here.
                        activity.mapLoaded = true;
                    }
                }
            }
        }
    }
}
