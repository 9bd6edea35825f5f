/*
 * Request with code 70202 and no parameters beyond what the base class's fillParameters adds.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.driver.networking.datapacketes.http.BaseBuessDataPacket;

public class RegConfigRequest extends BaseBuessDataPacket {

	private static final long serialVersionUID = -1351156175945061417L;

	public RegConfigRequest() {
		super(70202);
		
	}

}
