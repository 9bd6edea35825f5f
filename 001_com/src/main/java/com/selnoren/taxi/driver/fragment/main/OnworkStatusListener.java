package com.selnoren.taxi.driver.fragment.main;

import com.selnoren.taxi.driver.util.MockLocationMonitor;

class OnworkStatusListener implements MockLocationMonitor.MockLocationListener {
    final OnworkFragment fragment;

    OnworkStatusListener(OnworkFragment onworkFragment) {
        this.fragment = onworkFragment;
    }

    @Override
    public void onMockSettingChanged(String status) {
        // Status "0" cancels any pending locationMessage and sends statusMessage at once. Any
        // other status schedules locationMessage after 700 ms. In OnworkHandler, locationMessage
        // shows the cancel dialog and statusMessage dismisses the dialog.
        if ("0".equals(status)) {
            this.fragment.handler.removeMessages(OnworkFragment.locationMessage);
            this.fragment.handler.sendEmptyMessage(OnworkFragment.statusMessage);
            return;
        }
        this.fragment.handler.sendEmptyMessageDelayed(OnworkFragment.locationMessage, 700L);
    }
}
