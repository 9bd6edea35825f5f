/*
 * Device parameters with a channel id and an integer lock value, which is put under lock after cid
 * and did.
 */
package com.selnoren.groupchat.rpc.request.params;

import com.synetec.networks.datapacketes.http.HttpParams;

public final class LockParams extends DeviceParams {

	private int lock;
	
	public LockParams(String channelId, String deviceId,int lock) {
		super(channelId, deviceId);
		this.lock = lock;
	}
	
	@Override
	public final void fillParams(HttpParams httpParams) {
		super.fillParams(httpParams);
		httpParams.put("lock", this.lock);
	}
	

}
