/*
 * Copies the picked carpooling values from a result Intent into the quick-set fragment and
 * refreshes the carpooling part of its view.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.content.Intent;

class QuickSetResultListener implements QuickSetDialogFragment.IntentResultCallback {
    final QuickSetDialogFragment fragment;

    QuickSetResultListener(QuickSetDialogFragment quickSetDialogFragment) {
        this.fragment = quickSetDialogFragment;
    }

    @Override
    public void onResult(Intent intent) {
        // Extras map to fields this way: "title" to taxi id, "lat" to start address, "lng" to end
        // address, "poiid" to original id; a missing extra gives null. CarPoolingResponseListener
        // saves these fields on success.
        this.fragment.carpoolingTaxiId = intent.getStringExtra("title");
        this.fragment.carpoolingStartAddress = intent.getStringExtra("lat");
        this.fragment.carpoolingEndAddress = intent.getStringExtra("lng");
        this.fragment.carpoolingOriginalId = intent.getStringExtra("poiid");
        this.fragment.quickSettingView.setCarPoolingUI(this.fragment.carpoolingTaxiId);
    }
}
