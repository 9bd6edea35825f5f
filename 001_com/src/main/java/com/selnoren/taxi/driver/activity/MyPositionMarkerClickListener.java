/*
 * Opens the tapped marker's info window and returns true to tell AMap the click is consumed, so
 * its default marker handling does not run.
 */
package com.selnoren.taxi.driver.activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

/**
 * 群聊车友位置界面地图图标点击事件监听器
 */
class MyPositionMarkerClickListener implements AMap.OnMarkerClickListener {

    final GroupChatMyPositionActivity activity;

    MyPositionMarkerClickListener(GroupChatMyPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        return true;
    }
}
