package com.selnoren.taxi.driver.fragment.main;

import com.selnoren.taxi.driver.util.MockLocationMonitor;

class OnworkStatusListener implements MockLocationMonitor.MockLocationListener {
    final OnworkFragment fragment;

    OnworkStatusListener(OnworkFragment onworkFragment) {
        this.fragment = onworkFragment;
    }

    @Override
    public void onMockSettingChanged(String status) {
        // Status "0" cancels any pending 1012 and sends 1013 at once. Any other status schedules
        // 1012 after 700 ms. In OnworkHandler, 1012 shows the cancel dialog and 1013 dismisses the
        // dialog.
        if ("0".equals(status)) {
            this.fragment.handler.removeMessages(OnworkFragment.locationMessage);
            this.fragment.handler.sendEmptyMessage(OnworkFragment.statusMessage);
            return;
        }
        this.fragment.handler.sendEmptyMessageDelayed(OnworkFragment.locationMessage, 700L);
    }
}
