/*
 * Buffers one record as text. put writes each field as "LogType ordinal:value;", so reordering
 * LogType changes the codes. append adds raw text, and build returns the buffer followed by CRLF.
 */
package com.selnoren.taxi.driver.utils.logs;

public class LogEntry {
    private StringBuilder content = new StringBuilder();

    public final void put(LogType type, String value) {
        content.append(type.ordinal());
        content.append(':');
        content.append(value);
        content.append(';');
    }

    public final String build() {
        return content.toString() + "\r\n";
    }

    protected void append(String str) {
        content.append(str);
    }
}
