/*
 * Runs messages for SettingNavFragment on its thread; the refresh message redraws the nav icons.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.os.Handler;
import android.os.Message;

class SettingNavHandler extends Handler {
    final SettingNavFragment fragment;

    SettingNavHandler(SettingNavFragment settingNavFragment) {
        this.fragment = settingNavFragment;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Messages that arrive after the fragment detaches are dropped, so refreshNavIcons never
        // runs without a view.
        if (this.fragment.isAdded()) {
            super.dispatchMessage(msg);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SettingNavFragment.refreshMessageId:
                this.fragment.refreshNavIcons();
                break;
            default:
                break;
        }
    }
}
