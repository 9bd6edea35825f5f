/*
 * Business packet with command 32003, passing true as the second parent argument, that adds did
 * and countryCode after the parent's fields.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.networking.datapacketes.http.BaseBuessDataPacket;

public class DirectionDatapacket extends BaseBuessDataPacket {

	
	private String did;
    private String countryCode;

	
	public DirectionDatapacket(String did, String countryCode) {
		super(32003, true);
		this.did = did;
		this.countryCode = countryCode;
	}
	
	@Override
	public void fillParameters(Envelope envelope) {
		super.fillParameters(envelope);
		// did is written again after the parent call, using the value passed to this constructor.
		envelope.putExtra("did", did);
		envelope.putExtra("countryCode", countryCode);

	}

	
	
}
