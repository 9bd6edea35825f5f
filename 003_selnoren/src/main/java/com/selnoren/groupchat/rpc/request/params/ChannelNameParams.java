/*
 * Device parameters for a channel number and a name. Only the device id reaches the base class, so
 * cid is never sent, and channel and name are added after did.
 */
package com.selnoren.groupchat.rpc.request.params;

import com.synetec.networks.datapacketes.http.HttpParams;

public final class ChannelNameParams extends DeviceParams {
	
	private int channel;
	private String name = null;
	
	
	public ChannelNameParams(String did, int channel, String name) {
		super(did);
		this.channel = channel;
		this.name = name;
	}
	
	@Override
	public final void fillParams(HttpParams httpParams) {
		super.fillParams(httpParams);
		httpParams.put("channel", channel);
		httpParams.put("name",name);
	}		

}
