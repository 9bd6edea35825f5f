/*
 * Handles both buttons of the optional update dialog, and only the positive button starts the
 * download.
 */
package com.selnoren.taxi.util;

import android.content.DialogInterface;

import com.lotuseed.android.Lotuseed;

/** 可选升级事件监听器 */
class OptionalUpdateClickListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;
    final String url;
    OptionalUpdateClickListener(UpdateManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) { //点击确认按钮时升级
            Lotuseed.onEvent("Update");
            manager.startUpdateService(url);
        }
        // Runs for either button, so showUpdate returns early until setEnabled(true) is called.
        // Clearing dialog makes showOrRestoreDialog build a new dialog rather than show this one
        // again.
        UpdateManager.enabled = false; //暂时关闭自动升级功能
        manager.dialog = null;
    }
    
}
