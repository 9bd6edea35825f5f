package com.selnoren.taxi.util;

import android.app.AlertDialog;

import com.selnoren.taxi.TaxiApp;

class ForcedExitCallback implements UpdateManager.DialogCallback {
    final UpdateManager manager;
    ForcedExitCallback(final UpdateManager manager) {
        this.manager = manager;
    }
    /**
     * Dismisses either way; the app is exited only when TaxiApp.devModeEnabled is false.
     */
    @Override
    public void onAction(AlertDialog dialog) {
        if(TaxiApp.devModeEnabled){
            dialog.dismiss();
        }else{
            dialog.dismiss();
            manager.exitApp();
        }
    }
}
