package com.selnoren.taxi.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 乘客位置界面：位置广播到达时移动司机的位置
 */
class LocationChangedReceiver extends BroadcastReceiver {

    final MapReviewActivity activity;

    LocationChangedReceiver(MapReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AMapLocation location = (AMapLocation) intent.getParcelableExtra(AMapLocation.class.getName());
        if (location == null) {
            return;
        }
        activity.driverPoint = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
        if (activity.taxiOverlay != null) {
            activity.taxiOverlay.setPoint(activity.driverPoint);
        } else if (activity.myLocationOverlay == null) {
            activity.showDriverLocation();
        }
        activity.mapView.refresh();
    }
}
