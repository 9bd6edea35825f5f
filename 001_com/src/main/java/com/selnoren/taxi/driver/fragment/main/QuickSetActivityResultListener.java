package com.selnoren.taxi.driver.fragment.main;

import android.content.Intent;

/**
 * Takes the carpooling target that SetCarpoolingAddressActivity returns (title, lat, lng, poiid)
 * and shows it in the panel; it is sent to the server only on confirm, where the picked poiid
 * differing from the stored one counts as a change.
 */
class QuickSetActivityResultListener implements QuickSetDialogFragment.IntentResultCallback {
    final QuickSetDialogFragment fragment;

    QuickSetActivityResultListener(QuickSetDialogFragment quickSetDialogFragment) {
        this.fragment = quickSetDialogFragment;
    }

    @Override
    public void onResult(Intent intent) {
        if (intent == null || this.fragment.quickSettingView == null) {
            return;
        }
        this.fragment.carpoolingOriginalId = intent.getStringExtra("poiid");
        this.fragment.carpoolingTaxiId = intent.getStringExtra("title");
        this.fragment.carpoolingStartAddress = intent.getStringExtra("lat");
        this.fragment.carpoolingEndAddress = intent.getStringExtra("lng");
        this.fragment.quickSettingView.setCarPoolingUI(this.fragment.carpoolingTaxiId);
    }
}
