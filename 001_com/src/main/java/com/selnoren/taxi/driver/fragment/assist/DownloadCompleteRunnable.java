/*
 * Runs on the UI thread when a download reports status 4: it routes row taps back to the owner,
 * shows the downloaded label and a toast, and resets both stored notification preferences.
 */
package com.selnoren.taxi.driver.fragment.assist;

import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.util.ToastUtil;

class DownloadCompleteRunnable implements Runnable {
  final OfflineMapItemController owner;
  
  DownloadCompleteRunnable(OfflineMapItemController itemController) {
    this.owner = itemController;
  }
  
  public void run() {
    this.owner.lineItem.setOnClickListener(this.owner);
    this.owner.lineItem.setRightValue(this.owner.getStringRes(R.string.downloaded));
    // Both preferences get the same reset value, in the time_count shape that buildTaskId produces
    // but with a zero time.
    AppPreferences.getInstance().setOfflineMapNotifyTime("0_-1");
    AppPreferences.getInstance().setOfflineMapContinueDown("0_-1");
    ToastUtil.showToast(this.owner.activity, this.owner.getStringRes(R.string.offmap_downloaded));
    this.owner.new ItemTag().clickable = true;
  }
}
