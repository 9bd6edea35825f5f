/*
 * A TextPacket with no added behaviour, using the default channel 1.
 */
package com.selnoren.taxi.driver.networking.datapacketes.http;

public class HttpPacket extends TextPacket {

	public HttpPacket(int cmd, String payload) {
		super(cmd, payload);
	}
}
