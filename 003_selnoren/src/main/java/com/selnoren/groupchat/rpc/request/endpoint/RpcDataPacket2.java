/*
 * HTTP data packet used by the RPC proxy. Its action code and cacheable flag come from the
 * constructor, and an optional ParamsFiller adds request parameters after the base class fills its
 * own.
 */
package com.selnoren.groupchat.rpc.request.endpoint;

import com.selnoren.groupchat.rpc.request.params.ParamsFiller;
import com.synetec.networks.datapacketes.http.BaseBuessDataPacket;
import com.synetec.networks.datapacketes.http.HttpParams;

public final class RpcDataPacket2 extends BaseBuessDataPacket {
	
    private ParamsFiller paramsFiller = null;
	
	public RpcDataPacket2(int actionCode, boolean cacheable){
		super(actionCode, cacheable);
	}
	
	public final void setParamsFiller(ParamsFiller paramsFiller){
		this.paramsFiller = paramsFiller;
	}
	
	@Override
	public final int channel() {
		return 1;
	}

	@Override
	public final void fillParameters(HttpParams httpParams) {
		super.fillParameters(httpParams);
		// Without a filler only the base parameters are sent, so setParamsFiller must run before
		// fillParameters for the extra keys to appear.
		if(this.paramsFiller != null){
			paramsFiller.fillParams(httpParams);
		}
	}

}
