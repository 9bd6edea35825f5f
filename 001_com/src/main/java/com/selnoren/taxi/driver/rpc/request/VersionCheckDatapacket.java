/*
 * Version check request with code 10008 and the flag set; it sends the app's version name from
 * resources and the build version from App.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.networking.datapacketes.http.BaseBuessDataPacket;

public class VersionCheckDatapacket extends BaseBuessDataPacket{

	public VersionCheckDatapacket() {
		super(10008,true);
	}

	@Override
	public void fillParameters(Envelope e) {
		super.fillParameters(e);
		// Both values come from the App singleton at fill time, so App.getInstance2() must already
		// be set up before this packet is filled.
		e.putExtra("cliver", App.getInstance2().getString(R.string.app_version_name));
		e.putExtra("bver", App.getInstance2().getBuildVersion());
	}

}
