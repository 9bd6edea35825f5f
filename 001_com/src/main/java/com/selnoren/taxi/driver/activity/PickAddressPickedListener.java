package com.selnoren.taxi.driver.activity;

import android.content.Intent;

import com.amap.api.services.core.PoiItem;
import com.selnoren.taxi.driver.view.QuickSearchView;

/**
 * Hands the picked address back to the caller (result code 2: title, and lat/lng as doubles,
 * which is how HitchHikingActivity reads them) and closes the picker.
 */
class PickAddressPickedListener implements QuickSearchView.QuickSearchListener {
    final PickAddressActivity activity;

    PickAddressPickedListener(PickAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPoiSelected(PoiItem item) {
        Intent data = new Intent();
        data.putExtra("title", item.getTitle());
        data.putExtra("lat", item.getLatLonPoint().getLatitude());
        data.putExtra("lng", item.getLatLonPoint().getLongitude());
        data.putExtra("poiid", item.getPoiId());
        activity.setResult(2, data);
        activity.closeActivity();
    }
}
