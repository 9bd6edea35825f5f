/*
 * Holds a command and a text payload on a channel, 1 unless one is given. It parses the payload as
 * JSON into a requested class and formats itself for console logging under the Transaction tag.
 */
package com.selnoren.taxi.driver.networking.datapacketes.http;

import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;
import com.selnoren.taxi.driver.networking.datapacketes.spec.ConsoleLoggable;
import com.selnoren.taxi.util.JsonUtils;

public class TextPacket implements ChannelProvider,ConsoleLoggable {
	private final int cmd;
	private final String payload;
	private int channelId = 1;

	public TextPacket(int cmd, String payload) {
		super();
		this.cmd = cmd;
		this.payload = payload;
	}
	
	public TextPacket(int cmd, String payload,int channelId) {
		super();
		this.cmd = cmd;
		this.payload = payload;
		this.channelId = channelId;
	}

	public int getCmd() {
		return cmd;
	}
	
	public <T> T parse(Class<T> clazz){
		return JsonUtils.fromJson(payload, clazz);
	}

	public String getPayload() {
		return payload;
	}
	
	public int channel(){
		return channelId;
	}

	@Override
	public String tag() {
		return "Transaction";
	}

	@Override
	public String consoleLine() {
		// Joins command and payload with a comma; e.g. command 7 with payload {} gives 7,{}.
		return cmd+","+payload;
	}
}
