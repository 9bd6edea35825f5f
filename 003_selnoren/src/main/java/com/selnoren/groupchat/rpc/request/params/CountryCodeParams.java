/*
 * Device parameters with a channel id plus a country code, which is sent under the key code.
 */
package com.selnoren.groupchat.rpc.request.params;

import com.synetec.networks.datapacketes.http.HttpParams;

public final class CountryCodeParams extends DeviceParams {
	
	private String countryCode = null;

	public CountryCodeParams(String channelId, String deviceId, String cc) {
		super(channelId, deviceId);
		this.countryCode = cc;
	}
	
	@Override
	public final void fillParams(HttpParams httpParams) {
		super.fillParams(httpParams);
		httpParams.put("code", countryCode);
		// Default country code when none is given
		if(countryCode == null){
			httpParams.put("code","86");
		}
	}		

}
