/*
 * Builds the PsgLocation request with code 70016 and both boolean flags true, putting the
 * constructor's oid and pid into the envelope after the base parameters.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.networking.datapacketes.http.BaseBuessDataPacket;

public class PsgLocationRequest extends BaseBuessDataPacket {

	private String oid = null;
	private String pid = null;

	public PsgLocationRequest(String oid, String pid) {
		super(70016, true, true);
		this.oid = oid;
		this.pid = pid;
	}

	@Override
	public void fillParameters(Envelope e) {
		super.fillParameters(e);

		// Both ids go in as given, null included; nothing checks them.
		e.putExtra("oid", oid);
		e.putExtra("pid", pid);
	}

	

}
