/*
 * Records the result of a speech engine initialisation: the error code as text, then the current
 * time.
 */
package com.selnoren.taxi.driver.utils.logs;

import static com.selnoren.taxi.driver.utils.logs.LogType.*;

public class XunfeiTtsInitLog extends LogEntry {
    public XunfeiTtsInitLog(final int error) {
        put(xunfeitts_init, "" + error);
        put(timeStamp, String.valueOf(System.currentTimeMillis()));
    }
}
