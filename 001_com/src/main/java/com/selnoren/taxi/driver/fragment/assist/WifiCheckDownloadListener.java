/*
 * Dialog-button handler wired as the owner's confirmListener for the download and update prompts:
 * with Wi-Fi on it starts the download at once, with no network it shows a retry toast, and on any
 * other network it warns and asks again.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.content.DialogInterface;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.ToastUtil;

class WifiCheckDownloadListener implements DialogInterface.OnClickListener {
    final OfflineMapItemController owner;

    WifiCheckDownloadListener(OfflineMapItemController itemController) {
        owner = itemController;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        if (owner.isWifiEnabled()) {
            owner.startCityDownload(owner.cityName);
        } else if (!DeviceUtils.isNetworkAvailable(owner.activity)) {
            ToastUtil.showToast(owner.activity, owner.getStringRes(R.string.network_error_need_retry));
        }
        else {
            // Confirming this warning runs wifiConfirmListener, a StartDownloadListener, which
            // starts the download without checking the network again.
            String message = owner.getStringRes(R.string.offmap_message_not_wifi);
            owner.showChoiceDialog(owner.getStringRes(R.string.common_notify), message, owner.getStringRes(R.string.common_confirm),
                    owner.wifiConfirmListener, owner.getStringRes(R.string.common_cancel), owner.dismissListener);
        }
    }
}
