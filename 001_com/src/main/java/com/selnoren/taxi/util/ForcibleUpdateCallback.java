/*
 * Handles the confirm button of the forced update dialog: it records an "Update" event, logs the
 * URL and starts the download service, and it does not dismiss the dialog.
 */
package com.selnoren.taxi.util;

import android.app.AlertDialog;

import com.lotuseed.android.Lotuseed;

/** 强制升级事件监听器 */
class ForcibleUpdateCallback implements UpdateManager.DialogCallback {
    final UpdateManager manager;
    final String url;
    ForcibleUpdateCallback(UpdateManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }
    @Override
    public void onAction(AlertDialog dialog) {
        Lotuseed.onEvent("Update");
        Logger.debug("download url" + url);
        manager.startUpdateService(url);
    }
}
