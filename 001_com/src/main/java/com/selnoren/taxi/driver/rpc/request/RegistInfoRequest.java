/*
 * Request with code 70017 and no parameters beyond what the base class's fillParameters adds.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.driver.networking.datapacketes.http.BaseBuessDataPacket;

public class RegistInfoRequest extends BaseBuessDataPacket {

	private static final long serialVersionUID = 6453893878409667226L;

	public RegistInfoRequest() {
		super(70017);
	}

}
