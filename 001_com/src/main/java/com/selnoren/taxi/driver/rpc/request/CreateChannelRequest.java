/*
 * Business packet with command 60001 that asks for a channel to be created, adding channel and
 * name after the parent's fields.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.networking.datapacketes.http.BaseBuessDataPacket;

public class CreateChannelRequest extends BaseBuessDataPacket{
	private static final long serialVersionUID = -2393351454397567064L;
	
	private String channel;//要创建的通道名称
	private String name;
	
	
	public CreateChannelRequest(String channel, String name) {
		super(60001);
		this.channel = channel;
		this.name = name;
	}

	@Override
	public void fillParameters(Envelope envelope) {
		super.fillParameters(envelope);
		envelope.putExtra("channel", channel);
		envelope.putExtra("name", name);
		
	}
	
	public String getChannel() {
		return channel;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Both setters must run before fillParameters, which reads the fields at that point.
	 */
	public void setChannel(String channel) {
		this.channel = channel;
	}
	
	public void setName(String name) {
		this.name = name;
	}

}
