package com.selnoren.taxi.driver.activity;

/**
 * 乘客位置界面：onResume 之后延时刷新地图
 */
class MapRefreshRunnable implements Runnable {

    final MapReviewActivity activity;

    MapRefreshRunnable(MapReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.paused) {
            activity.mapView.refresh();
        }
    }
}
