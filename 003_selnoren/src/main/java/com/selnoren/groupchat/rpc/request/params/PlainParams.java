/*
 * Device parameters with a channel id. fillParams only delegates to DeviceParams, so it sends cid
 * when that is set, and did.
 */
package com.selnoren.groupchat.rpc.request.params;

import com.synetec.networks.datapacketes.http.HttpParams;

public final class PlainParams extends DeviceParams{

	public PlainParams(String channelId, String deviceId) {
		super(channelId, deviceId);
	}

	@Override
	public final void fillParams(HttpParams httpParams) {
		super.fillParams(httpParams);		
	}	

}
