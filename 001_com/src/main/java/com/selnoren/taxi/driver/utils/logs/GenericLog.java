/*
 * A log entry that adds nothing to the inherited field buffer.
 */
package com.selnoren.taxi.driver.utils.logs;

public class GenericLog extends LogEntry {
    private int sequence = 0;
}
