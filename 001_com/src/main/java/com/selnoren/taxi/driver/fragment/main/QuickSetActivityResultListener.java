package com.selnoren.taxi.driver.fragment.main;

import android.content.Intent;

/**
 * Takes the carpooling target that SetCarpoolingAddressActivity stored and shows it in the panel;
 * it is sent to the server only on confirm.
 */
class QuickSetActivityResultListener implements QuickSetDialogFragment.IntentResultCallback {
    final QuickSetDialogFragment fragment;

    QuickSetActivityResultListener(QuickSetDialogFragment quickSetDialogFragment) {
        this.fragment = quickSetDialogFragment;
    }

    @Override
    public void onResult(Intent intent) {
        if (this.fragment.carpoolingStore == null || this.fragment.quickSettingView == null) {
            return;
        }
        this.fragment.carpoolingTaxiId = this.fragment.carpoolingStore.getAddress();
        this.fragment.carpoolingStartAddress = this.fragment.carpoolingStore.getLatitude();
        this.fragment.carpoolingEndAddress = this.fragment.carpoolingStore.getLongitude();
        this.fragment.quickSettingView.setCarPoolingUI(this.fragment.carpoolingTaxiId);
    }
}
