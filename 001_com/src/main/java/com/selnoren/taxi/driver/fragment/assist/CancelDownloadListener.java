/*
 * Click handler put on the offline-map row while download progress is shown; a tap opens a
 * confirm/cancel dialog, naming the city, that asks whether to cancel the download.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.view.View;

import com.selnoren.taxi.driver.R;

class CancelDownloadListener implements View.OnClickListener {
  final DownloadProgressRunnable progressRunnable;
  
  CancelDownloadListener(DownloadProgressRunnable downloadProgressRunnable) {
    this.progressRunnable = downloadProgressRunnable;
  }
  
  public void onClick(View view) {
    // Confirm runs the owner's cancelDownloadListener, a ResumeDownloadListener, and cancel runs
    // dismissListener; owner.city must be non-null here because its name is read.
    this.progressRunnable.owner.showChoiceDialog(this.progressRunnable.owner.getStringRes(R.string.offmap_notify), String.format(this.progressRunnable.owner.getStringRes(R.string.youwill_cancel_down_offmap), new Object[] { this.progressRunnable.owner.city.getCity() }), this.progressRunnable.owner.getStringRes(R.string.common_confirm), this.progressRunnable.owner.cancelDownloadListener, this.progressRunnable.owner.getStringRes(R.string.common_cancel), this.progressRunnable.owner.dismissListener);
  }
}
