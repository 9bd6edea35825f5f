/*
 * ContentObserver for the mock-location setting that, on each change, re-reads the value and
 * passes it to the monitor's current listener. It does not update the monitor's stored value.
 */
package com.selnoren.taxi.driver.util;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

class MockSettingObserver extends ContentObserver
{
    final MockLocationMonitor monitor;

    MockSettingObserver(MockLocationMonitor locationMonitor, Handler handler) {
        super(handler);
        monitor = locationMonitor;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        String newValue = Settings.Secure.getString(monitor.c.getContentResolver(),
                Settings.Secure.ALLOW_MOCK_LOCATION);
        monitor.listener.onMockSettingChanged(newValue);
    }
}
