/*
 * Marks a TCP connect with its start time. finish adds the end time and passes the entry to
 * LogManager.
 */
package com.selnoren.taxi.driver.utils.logs;

import static com.selnoren.taxi.driver.utils.logs.LogType.*;

public class TcpConnectLog extends LogEntry {

	public TcpConnectLog() {
		put(tcp_contented, "0");
		put(timeStamp, String.valueOf(System.currentTimeMillis()));

	}

	public void finish() {
		put(resTimeStamp, String.valueOf(System.currentTimeMillis()));
		LogManager.logEntry(this);
	}

}
