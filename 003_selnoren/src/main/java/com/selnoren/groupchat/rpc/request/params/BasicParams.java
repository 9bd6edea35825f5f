/*
 * Device parameters with a channel id. fillParams adds nothing beyond DeviceParams, so it sends
 * cid when that is not null, and did.
 */
package com.selnoren.groupchat.rpc.request.params;

import com.synetec.networks.datapacketes.http.HttpParams;

public final class BasicParams extends DeviceParams {

	public BasicParams(String channelId,String deviceId) {
		super(channelId,deviceId);
	}
	
	@Override
	public final void fillParams(HttpParams httpParams) {
		super.fillParams(httpParams);
	}	

}
