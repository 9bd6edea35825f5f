/*
 * Carries a preformatted string body as a packet on channel 6, the same channel BaseHttpPacket
 * reports.
 */
package com.selnoren.taxi.driver.networking.http;

import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;

public class RawDataPacket implements ChannelProvider {
	private String data;
	public RawDataPacket(String data) {
		this.data = data;
	}
	public String getData() {
		return data;
	}
	@Override
	public int channel() {
    	return 6;
    }
}
