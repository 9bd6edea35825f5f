package com.selnoren.taxi.driver.util;

/**
 * Only shows a toast, and only when devModeEnabled is true.
 */
class PauseCollectTask implements Runnable {

    final SmoothMoveLocationCollector owner;

    PauseCollectTask(SmoothMoveLocationCollector owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showToast("暂停采集平滑移动数据");
    }
}
