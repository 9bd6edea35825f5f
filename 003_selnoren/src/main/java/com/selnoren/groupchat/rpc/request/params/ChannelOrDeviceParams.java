/*
 * Fills the device id and then either a channel id or a channel number, depending on which
 * constructor supplied the data.
 */
package com.selnoren.groupchat.rpc.request.params;

import com.synetec.networks.datapacketes.http.HttpParams;

public final class ChannelOrDeviceParams implements ParamsFiller {
	
	private int channel;
	private String channelId = null;
	private String deviceId = null;
	
	
	public ChannelOrDeviceParams(int channel, String deviceId){
		this.channel = channel;
		this.deviceId = deviceId;
	}
	
	public ChannelOrDeviceParams(String channelId,String deviceId){
		this.channelId = channelId;
		this.deviceId = deviceId;
	}
	

	@Override
	public final void fillParams(HttpParams httpParams) {
		httpParams.put("did", deviceId);
		// Prefer the channel id, fall back to the channel number
		if(channelId != null && !channelId.trim().isEmpty()){
			httpParams.put("cid", channelId);
		}else{
			httpParams.put("channel", channel);
		}
	}

}
