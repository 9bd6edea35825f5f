/*
 * Dialog-button handler wired as wifiConfirmListener: once the non-Wi-Fi warning is confirmed, it
 * starts the city's download over whatever network is available.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.content.DialogInterface;

class StartDownloadListener implements DialogInterface.OnClickListener {
    final OfflineMapItemController owner;

    StartDownloadListener(OfflineMapItemController itemController) {
        owner = itemController;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.startCityDownload(owner.cityName);
    }
}
