package com.selnoren.taxi.util;

import android.app.AlertDialog;

import com.selnoren.taxi.TaxiApp;

class ForcedExitCallback implements UpdateManager.DialogCallback {
    final UpdateManager manager;
    ForcedExitCallback(final UpdateManager manager) {
        this.manager = manager;
    }
    /**
     * Dismisses either way; the app is exited only when TaxiApp.autoInitEnabled is false.
     */
    @Override
    public void onAction(AlertDialog dialog) {
        if(TaxiApp.autoInitEnabled){
            dialog.dismiss();
        }else{
            dialog.dismiss();
            manager.exitApp();
        }
    }
}
