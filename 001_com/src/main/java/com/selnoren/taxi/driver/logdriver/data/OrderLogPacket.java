/*
 * Builds an HTTP upload body for a batch of log events and gives it to the trunk-file upload path
 * together with the target URL. The body is the header followed by each event's query string, with
 * the separator in front of each one. attach adds nothing to the request bundle, so everything
 * travels in the stream from openIputStream.
 */
package com.selnoren.taxi.driver.logdriver.data;

import android.os.Bundle;

import com.selnoren.taxi.driver.logevent.LogEvent;
import com.selnoren.taxi.driver.networking.datapacketes.http.TrunkFilePacket;
import com.selnoren.taxi.driverchat.protocol.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class OrderLogPacket extends TrunkFilePacket {

	private List<LogEvent> items;
	private String url;
	private String header;
	private String separator;

	public OrderLogPacket(String url, List<LogEvent> items, String header, String separator) {
		this.url = url;
		this.items = items;
		this.header = header;
		this.separator = separator;
		Logger.logInfo("order_log", " DriverLogPacket URL:   " + url);
	}

	@Override
	public void attach(Bundle body) {
	}

	@Override
	public void closeInputStream() throws IOException {
		super.closeInputStream();
	}

	@Override
	public InputStream openIputStream() {
		// Example: header "h", separator "&" and events "a=1" and "b=2" give "h&a=1&b=2". An empty
		// list gives the header alone.
		StringBuilder sb = new StringBuilder();
		sb.append(header);
		for (LogEvent l : items) {
			sb.append(separator);
			sb.append(l.toQueryString());
		}
		// The text is trimmed before encoding, so whitespace at either end of the header or the
		// last event is dropped. getBytes() with no argument uses the platform default charset.
		ByteArrayInputStream is = new ByteArrayInputStream(sb.toString().trim().getBytes());
		Logger.logInfo("order_log", "上传的数据：  " + sb.toString() + "  url " + url);
		return is;
	}

	@Override
	public String url() {
		Logger.logInfo("order_log", "URL:   " + url);
		return url;
	}

}
