/*
 * Default MockLocationListener that MockLocationMonitor installs so refresh and the settings
 * observer have a listener to call before setListener replaces it.
 */
package com.selnoren.taxi.driver.util;

class EmptyMockLocationListener implements MockLocationMonitor.MockLocationListener{
    final MockLocationMonitor monitor;

    EmptyMockLocationListener(MockLocationMonitor locationMonitor) {
        monitor = locationMonitor;
    }

    @Override
    public void onMockSettingChanged(String value) {
        // Nothing to do here
    }
}
