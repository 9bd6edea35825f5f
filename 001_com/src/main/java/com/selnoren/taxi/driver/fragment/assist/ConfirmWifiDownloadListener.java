/*
 * Dialog-button handler wired as the owner's resumeListener for the paused-download prompt: it
 * restarts the city's download directly when Wi-Fi is on, and otherwise asks once more before
 * using another network.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.selnoren.taxi.driver.R;

class ConfirmWifiDownloadListener implements DialogInterface.OnClickListener {
    final OfflineMapItemController owner;

    ConfirmWifiDownloadListener(OfflineMapItemController itemController) {
        owner = itemController;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing happens without a controller, while another download runs, or when the city name
        // is empty.
        if (owner.offlineMapManager != null && !owner.offlineMapManager.isDownloading() &&
                !TextUtils.isEmpty(owner.cityName)) {
            if (owner.isWifiEnabled()) {
                owner.offlineMapManager.restartDownload(owner.cityName);
            } else {
                String message = owner.getStringRes(R.string.offmap_message_not_wifi);
                // Confirming this second dialog runs wifiResumeListener, a DeleteCityListener,
                // which restarts the download without any further network check.
                owner.showChoiceDialog(owner.getStringRes(R.string.common_notify), message, owner.getStringRes(R.string.common_confirm),
                        owner.wifiResumeListener, owner.getStringRes(R.string.common_cancel), owner.dismissListener);
            }
        }
    }
}
