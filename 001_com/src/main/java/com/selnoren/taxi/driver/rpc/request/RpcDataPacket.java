/*
 * Generic packet whose code and cookie flag are set by the caller and whose extra parameters come
 * from a ParamFillable attached with bind; it always reports channel 1.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.networking.datapacketes.http.BaseBuessDataPacket;
import com.selnoren.taxi.driver.rpc.factory.api.ParamFillable;

public class RpcDataPacket extends BaseBuessDataPacket {
	private ParamFillable rpcRequest = null;

	public RpcDataPacket(int cmd, boolean needCookie) {
		super(cmd, needCookie);
	}

	/**
	 * Call before fillParameters; a second bind replaces the first.
	 */
	public void bind(ParamFillable rpc) {
		rpcRequest = rpc;
	}

	@Override
	public void fillParameters(Envelope e) {
		super.fillParameters(e);

		// Without a bound request, only the base parameters are sent.
		if (rpcRequest != null) {
			rpcRequest.fillParameters(e);
		}
	}

	@Override
	public int channel() {
		return 1;
	}

}
