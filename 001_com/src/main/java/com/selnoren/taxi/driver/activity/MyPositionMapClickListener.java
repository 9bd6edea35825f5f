/*
 * Tapping anywhere on the map hides the info window of the last opened member marker,
 * selectedMarker; the field itself stays set.
 */
package com.selnoren.taxi.driver.activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

/**
 * 群聊车友位置界面地图点击事件处理器
 */
class MyPositionMapClickListener implements AMap.OnMapClickListener {

    final GroupChatMyPositionActivity activity;

    MyPositionMapClickListener(GroupChatMyPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng loc) {
        if (activity.selectedMarker != null) {
            activity.selectedMarker.hideInfoWindow();
        }
    }
}
