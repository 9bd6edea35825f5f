/*
 * Records a TCP reconnect from its start time to one outcome. succeed adds the end time and result
 * "0". fail adds the exception's class name, which must be non-null, the end time and result "1".
 * Both then pass the entry to LogManager.
 */
package com.selnoren.taxi.driver.utils.logs;

import static com.selnoren.taxi.driver.utils.logs.LogType.*;

public class TcpReconnectLog extends LogEntry {

   public TcpReconnectLog() {
       put(tcp_recontect, "0");
       put(timeStamp, String.valueOf(System.currentTimeMillis()));
   }

    public void succeed() {
        put(resTimeStamp, String.valueOf(System.currentTimeMillis()));
        put(tcp_recontect_res, "0");
        LogManager.logEntry(this);
    }

    public void fail(Exception e) {
        put(tcp_recontect_error, e.getClass().getSimpleName());
        put(resTimeStamp, String.valueOf(System.currentTimeMillis()));
        put(tcp_recontect_res, "1");
        LogManager.logEntry(this);
    }

}
