package com.selnoren.taxi.driver.util;

/**
 * Only shows a toast, and only when autoInitEnabled is true.
 */
class StopCollectTask implements Runnable {

    final SmoothMoveLocationCollector owner;

    StopCollectTask(SmoothMoveLocationCollector owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showToast("停止采集平滑移动数据");
    }
}
