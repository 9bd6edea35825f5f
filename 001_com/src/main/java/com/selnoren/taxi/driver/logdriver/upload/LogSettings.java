/*
 * Supplies the TTS state and filter kind used to choose log event types.
 */
package com.selnoren.taxi.driver.logdriver.upload;

public interface LogSettings {

    boolean isTtsOn();

    int getFilterKind();

}
