/*
 * Dialog-button handler wired as the owner's wifiResumeListener: after the non-Wi-Fi warning it
 * restarts the city's download through restartDownload, with no network check of its own.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.content.DialogInterface;
import android.text.TextUtils;

class DeleteCityListener implements DialogInterface.OnClickListener {
    final OfflineMapItemController owner;

    DeleteCityListener(OfflineMapItemController itemController) {
        owner = itemController;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.offlineMapManager != null && !TextUtils.isEmpty(owner.cityName)) {
            owner.offlineMapManager.restartDownload(owner.cityName);
        }
    }
}
