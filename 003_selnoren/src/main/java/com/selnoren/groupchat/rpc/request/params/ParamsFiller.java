/*
 * Contract for objects that write their request parameters into an HttpParams while a packet fills
 * its parameters.
 */
package com.selnoren.groupchat.rpc.request.params;

import com.synetec.networks.datapacketes.http.HttpParams;

public interface ParamsFiller {
	
	void fillParams(HttpParams httpParams);
	
}
