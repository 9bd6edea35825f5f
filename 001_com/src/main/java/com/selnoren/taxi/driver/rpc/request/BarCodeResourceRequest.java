/*
 * Request that sends only the common fields from BaseBuessRequest and adds nothing of its own.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.Envelope;

/** 请求二维码
 */
public class BarCodeResourceRequest extends BaseBuessRequest {

	
	
	@Override
	public void fillParameters(Envelope envelope) {
		super.fillParameters(envelope);
	}

	
	
}
