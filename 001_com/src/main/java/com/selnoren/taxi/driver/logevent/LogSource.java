/*
 * Contract for objects that expose an event name and an event value as strings.
 */
package com.selnoren.taxi.driver.logevent;

public interface LogSource {
    String getEventName();

    String getEventValue();
}
