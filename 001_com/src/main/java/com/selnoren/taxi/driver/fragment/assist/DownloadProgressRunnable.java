/*
 * UI-thread update posted for a status 0 progress report: it shows the percentage on the row, tags
 * the row clickable with state -1, and routes taps to a cancel prompt.
 */
package com.selnoren.taxi.driver.fragment.assist;

import com.selnoren.taxi.driver.R;

class DownloadProgressRunnable implements Runnable {
  final OfflineMapItemController owner;
  
  final int progress;
  
  DownloadProgressRunnable(OfflineMapItemController itemController, int progress) {
    this.owner = itemController;
    this.progress = progress;
  }
  
  public void run() {
    // The row changes only when the controller is null or reports no download running; otherwise
    // the run does nothing.
    if (this.owner.offlineMapManager == null || !this.owner.offlineMapManager.isDownloading()) {
      // For progress 42 the format argument becomes "42%...  ".
      this.owner.lineItem.setRightValue(String.format(this.owner.getStringRes(R.string.downloading_progress), new Object[] { String.valueOf(this.progress) + "%...  " }));
      OfflineMapItemController.ItemTag itemTag = this.owner.new ItemTag();
      itemTag.clickable = true;
      itemTag.state = -1;
      this.owner.lineItem.setTag(itemTag);
      this.owner.lineItem.setOnClickListener(new CancelDownloadListener(this));
    } 
  }
}
