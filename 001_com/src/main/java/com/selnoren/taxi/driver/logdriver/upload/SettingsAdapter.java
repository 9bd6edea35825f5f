/*
 * Reads the TTS switch and order mode from AppPreferences on every call. FilterKind.ALL's ordinal
 * is passed to getOrderMode, so results compare against FilterKind ordinals.
 */
package com.selnoren.taxi.driver.logdriver.upload;

import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;

/**
 * 此类只能内部使用，外部不应该使用
 */
class SettingsAdapter implements LogSettings {

    final DriverLogManager manager;

    SettingsAdapter(DriverLogManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean isTtsOn() {
        return AppPreferences.getInstance().isTtsEnabled();
    }

    @Override
    public int getFilterKind() {
        return AppPreferences.getInstance().getOrderMode(PlayCenterMultiOrder.FilterKind.ALL.ordinal());
    }
}
