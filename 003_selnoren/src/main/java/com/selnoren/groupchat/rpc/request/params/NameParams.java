/*
 * Device parameters with a channel id and a name, which is put under name after cid and did; a
 * null name is put as given.
 */
package com.selnoren.groupchat.rpc.request.params;

import com.synetec.networks.datapacketes.http.HttpParams;

public final class NameParams extends DeviceParams {
	
	private String name = null;
	
	public NameParams(String channelId, String deviceId, String name) {
		super(channelId, deviceId);
		this.name = name;
	}
	
	@Override
	public final void fillParams(HttpParams httpParams) {
		super.fillParams(httpParams);
		httpParams.put("name", name);
	}	

}
