/*
 * Records a TCP connection failure by the exception's simple class name, or "unknow" when null,
 * followed by the time. finish passes the entry to LogManager.
 */
package com.selnoren.taxi.driver.utils.logs;

import static com.selnoren.taxi.driver.utils.logs.LogType.*;

public class TcpConnectErrorLog extends LogEntry{
    public TcpConnectErrorLog(Exception exception) {
        if (exception != null) {
            put(tcp_contect_error, exception.getClass().getSimpleName());
        }
        else {
            put(tcp_contect_error, "unknow");
        }
        put(timeStamp, String.valueOf(System.currentTimeMillis()));
    }
    public void finish() {
        LogManager.logEntry(this);
    }
}
