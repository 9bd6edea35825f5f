/*
 * Device parameters with a channel id plus a kdid value, which fillParams adds after cid and did.
 */
package com.selnoren.groupchat.rpc.request.params;

import com.synetec.networks.datapacketes.http.HttpParams;

public final class KdidParams extends DeviceParams {

	private String kdid = null;
	
	public KdidParams(String cid, String did, String kdid) {
		super(cid, did);
		this.kdid = kdid;
	}
	
	@Override
	public final void fillParams(HttpParams httpParams) {
		super.fillParams(httpParams);
		httpParams.put("kdid", kdid);
	}		

}
