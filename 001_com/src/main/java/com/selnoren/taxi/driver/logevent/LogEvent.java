/*
 * Contract for a loggable event: a priority value and a query-string form.
 */
package com.selnoren.taxi.driver.logevent;

public interface LogEvent{

    public int getPriority();

    public String toQueryString();
}
