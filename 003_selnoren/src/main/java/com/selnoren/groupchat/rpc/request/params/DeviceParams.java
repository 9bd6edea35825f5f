/*
 * Base ParamsFiller for the request parameter classes. It always puts the device id under did, and
 * puts the channel id under cid only when one was given; subclasses call super.fillParams and then
 * add their own keys.
 */
package com.selnoren.groupchat.rpc.request.params;

import com.synetec.networks.datapacketes.http.HttpParams;

public class DeviceParams implements ParamsFiller {
	
	private String channelId = null;
	private String deviceId = null;
	
	
	public DeviceParams(String deviceId){
		this.deviceId = deviceId;
	}
	
	public DeviceParams(String channelId,String deviceId){
		this.channelId = channelId;
		this.deviceId = deviceId;
	}
	

	@Override
	public void fillParams(HttpParams httpParams) {
		if(channelId != null){
			httpParams.put("cid", channelId);
		}
		httpParams.put("did",deviceId);
	}

}
