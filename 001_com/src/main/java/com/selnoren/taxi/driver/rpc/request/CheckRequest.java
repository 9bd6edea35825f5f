/*
 * Phone check request that writes the common client fields itself instead of calling
 * addMoreParameters. It takes version, bver and uuid from the constructor rather than from the
 * app, and adds did.
 */
package com.selnoren.taxi.driver.rpc.request;

import android.os.Build;

import com.selnoren.taxi.Envelope;

/**手机校验请求参数
 */
public class CheckRequest extends BaseReq{
	private static final long serialVersionUID = 2293274722142440716L;
	
	private String did;
	private String version;
	private String bver;
	private String uuid;
	
	/**
	 * Arguments come as did, bver, version, uuid, an order that differs from the field
	 * declarations; all four are strings, so the compiler does not catch a swap of bver and
	 * version.
	 */
	public CheckRequest(String did, String bver, String version, String uuid) {
		super();
		this.did = did;
		this.bver = bver;
		this.version = version;
		this.uuid = uuid;
	}

	@Override
	public void fillParameters(Envelope envelope) {
		
		// os, osver and hw are still read from Build at fill time, not at construction.
		envelope.putExtra("os", "android");
		envelope.putExtra("osver", Build.VERSION.RELEASE);
		envelope.putExtra("hw", Build.MODEL);
		// The constructor's version argument is sent as "cliver".
		envelope.putExtra("cliver", version);
		envelope.putExtra("bver", bver);
		envelope.putExtra("uuid", uuid);
		envelope.putExtra("cmid", getCMID());
		envelope.putExtra("source", "kuaidadi");
		envelope.putExtra("did", did);
	}
	
	
	
	public String getBver() {
		return bver;
	}

	
	public String getDid() {
		return did;
	}

	public String getUuid() {
		return uuid;
	}

	public String getVersion() {
		return version;
	}

	public void setBver(String bver) {
		this.bver = bver;
	}

	public void setDid(String did) {
		this.did = did;
	}


	public void setUuid(String uuid) {
		this.uuid = uuid;
	}


	public void setVersion(String version) {
		this.version = version;
	}

}
