/*
 * Dialog-button handler wired as the owner's cancelDownloadListener, the confirm action of the
 * cancel-download prompt. It shows the city's size as a download offer, routes row taps to the
 * owner again, and removes the city's data, with DownloadStateCallback reporting the result.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.content.DialogInterface;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.util.DeviceUtils;

class ResumeDownloadListener implements DialogInterface.OnClickListener {
    final OfflineMapItemController owner;

    ResumeDownloadListener(OfflineMapItemController itemController) {
        owner = itemController;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.city != null && owner.sdcardReady) {
            OfflineMapCity c = owner.offlineMapManager.findCityByName(owner.cityName);
            if (c != null) {
                owner.lineItem.setRightValue(String.format(owner.activity.getString(R.string.download_please),
                        DeviceUtils.formatFileSize(c.getSize())));
            }
            owner.lineItem.setOnClickListener(owner);
            // The removal is skipped while the controller reports a running download, but the row
            // text and click listener have already been reset by then.
            if (!owner.offlineMapManager.isDownloading()) {
                owner.offlineMapManager.removeCityWithCallback(owner.cityName, owner.downloadCallback);
            }
        }
    }
}
