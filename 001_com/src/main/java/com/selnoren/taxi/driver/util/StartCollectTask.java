package com.selnoren.taxi.driver.util;

/**
 * Only shows a toast, and only when devModeEnabled is true.
 */
class StartCollectTask implements Runnable {

    final SmoothMoveLocationCollector owner;

    StartCollectTask(SmoothMoveLocationCollector owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showToast("开始采集平滑移动数据");
    }
}
