package com.selnoren.taxi.driver.util;

/**
 * Only shows a toast, and only when devModeEnabled is true.
 */
class ResumeCollectTask implements Runnable {

    final SmoothMoveLocationCollector owner;

    ResumeCollectTask(SmoothMoveLocationCollector owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showToast("继续采集平滑移动数据");
    }
}
