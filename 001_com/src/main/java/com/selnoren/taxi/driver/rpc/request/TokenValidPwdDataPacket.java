/*
 * Request with code 20005 and the flag set that sends the caller's bver along with the imei and
 * imsi values read from DeviceUtils.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.networking.datapacketes.http.BaseBuessDataPacket;
import com.selnoren.taxi.util.DeviceUtils;

public class TokenValidPwdDataPacket extends BaseBuessDataPacket {

	private static final long serialVersionUID = 6280834689717317702L;
	private String bver;
	public TokenValidPwdDataPacket(String bver) {
		super(20005, true);
		this.bver = bver; 
	}

	@Override
	public void fillParameters(Envelope e) {
		super.fillParameters(e);
		
		e.putExtra("bver", bver);	
		// The device ids are read each time fillParameters runs rather than stored at
		// construction, so they reflect the device's values at send time.
		e.putExtra("imei", DeviceUtils.getDeviceId());
		e.putExtra("imsi", DeviceUtils.getSubscriberId());
	}
	
}
