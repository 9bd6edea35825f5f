package com.selnoren.taxi.driver.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 乘客位置界面：把传感器算出的方向（locationData）定时写进司机位置图层
 */
class CompassHandler extends Handler {

    final MapReviewActivity activity;

    CompassHandler(MapReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (activity.myLocationOverlay != null && !activity.paused) {
                activity.myLocationOverlay.setData(activity.locationData);
                activity.mapView.refresh();
            }
            // Repeats until onPause removes message 1.
            sendEmptyMessageDelayed(1, 1000);
        }
    }
}
