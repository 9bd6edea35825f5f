/*
 * Receives the result of removeCityWithCallback for the owner's city. On success it shows a toast,
 * drops the download listener, resets the row tag to not clickable with state 0, and refreshes the
 * row.
 */
package com.selnoren.taxi.driver.fragment.assist;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.OfflineMapController;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.ToastUtil;

class DownloadStateCallback implements OfflineMapController.ResultCallback {
    final OfflineMapItemController owner;

    DownloadStateCallback(OfflineMapItemController itemController) {
        owner = itemController;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            ToastUtil.showToast(owner.activity, owner.getStringRes(R.string.offmap_delete_success));
            owner.offlineMapManager.clearDownloadListener();
            OfflineMapItemController.ItemTag itemTag = owner.new ItemTag();
            itemTag.clickable = false;
            itemTag.state = 0;
            owner.lineItem.setTag(itemTag);
            // Passing false keeps refreshState from opening the first-download or paused prompts.
            owner.refreshState(false);
        }
        // Runs whether or not the removal succeeded, so whenever the city is still known the row
        // ends up offering a download with the city's size, overwriting the text refreshState
        // wrote.
        OfflineMapCity c = owner.offlineMapManager.findCityByName(owner.cityName);
        if (c != null) {
            owner.lineItem.setRightValue(String.format(owner.activity.getString(R.string.download_please),
                    DeviceUtils.formatFileSize(c.getSize())));
        }
    }
}
