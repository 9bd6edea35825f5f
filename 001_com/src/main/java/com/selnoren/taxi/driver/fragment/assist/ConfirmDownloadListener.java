/*
 * Dialog-button handler wired as the owner's deleteListener: it removes the city's offline data
 * through removeCityWithCallback, and DownloadStateCallback reports the result.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.content.DialogInterface;

class ConfirmDownloadListener implements DialogInterface.OnClickListener {
  final OfflineMapItemController owner;
  
  ConfirmDownloadListener(OfflineMapItemController itemController) {
    this.owner = itemController;
  }
  
  public void onClick(DialogInterface dialogInterface, int which) {
    // Skipped when no city was found, storage is not ready, or a download is running.
    if (this.owner.city != null && this.owner.sdcardReady && !this.owner.offlineMapManager.isDownloading())
      this.owner.offlineMapManager.removeCityWithCallback(this.owner.cityName, this.owner.downloadCallback);
  }
}
