package com.selnoren.taxi.driver.util;

/**
 * Only shows a toast, and only when devModeEnabled is true.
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
