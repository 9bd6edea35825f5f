package com.selnoren.taxi.driver.rpc.request;

import android.os.Build;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.util.DeviceUtils;

/**
 * Reports device and client details for the given did; every value but did is gathered once, in
 * the constructor.
 */
public class SettingNavInfoRequest extends BaseReq {

	private static final long serialVersionUID = 2293274722142440716L;
	/** 车队id */
	private String did;
	/**
	 * os
	 */
	private String os;
	/**
	 * os version
	 */
	private String osver;
	/**
	 * hardware type
	 */
	private String hw;
	/**
	 * cmid
	 */
	private String cmid;
	/**
	 * 来源渠道
	 */
	private String source;
	/**
	 * 客户端版本号
	 */
	private String cliver;
	/**
	 * 客户端唯一标识
	 */
	private String uuid;

	public SettingNavInfoRequest(String did) {
		this.did = did;
		this.os = "android";
		this.osver = Build.VERSION.RELEASE;
		this.hw = Build.MODEL;
		this.cmid = getCMID();
		this.source = "examplecab";
		// App.getInstance2() must be ready when this request is built, since cliver and uuid are
		// read here, not when sending.
		this.cliver = App.getInstance2().getString(R.string.app_version_name);
		this.uuid = DeviceUtils.getDeviceUuid(App.getInstance2());
	}

	/**
	 * super.fillParameters is not called; all eight keys are always sent, including any left null.
	 * Setter calls before this change what goes out.
	 */
	@Override
	public void fillParameters(Envelope e) {
		e.putExtra("did", this.did);
		e.putExtra("os", this.os);
		e.putExtra("osver", this.osver);
		e.putExtra("hw", this.hw);
		e.putExtra("cliver", this.cliver);
		e.putExtra("uuid", this.uuid);
		e.putExtra("cmid", this.cmid);
		e.putExtra("source", this.source);
	}

	/**
	 * @return the cliver
	 */
	public String getCliver() {
		return cliver;
	}

	/**
	 * @return the cmid
	 */
	public String getCmid() {
		return cmid;
	}

	/**
	 * @return the did
	 */
	public String getDid() {
		return did;
	}

	/**
	 * @return the hw
	 */
	public String getHw() {
		return hw;
	}

	/**
	 * @return the os
	 */
	public String getOs() {
		return os;
	}

	/**
	 * @return the osver
	 */
	public String getOsver() {
		return osver;
	}

	/**
	 * @return the source
	 */
	public String getSource() {
		return source;
	}

	/**
	 * @return the uuid
	 */
	public String getUuid() {
		return uuid;
	}

	/**
	 * @param cliver
	 *            the cliver to set
	 */
	public void setCliver(String cliver) {
		this.cliver = cliver;
	}

	/**
	 * @param cmid
	 *            the cmid to set
	 */
	public void setCmid(String cmid) {
		this.cmid = cmid;
	}

	/**
	 * @param did
	 *            the did to set
	 */
	public void setDid(String did) {
		this.did = did;
	}

	/**
	 * @param hw
	 *            the hw to set
	 */
	public void setHw(String hw) {
		this.hw = hw;
	}

	/**
	 * @param os
	 *            the os to set
	 */
	public void setOs(String os) {
		this.os = os;
	}

	/**
	 * @param osver
	 *            the osver to set
	 */
	public void setOsver(String osver) {
		this.osver = osver;
	}

	/**
	 * @param source
	 *            the source to set
	 */
	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * @param uuid
	 *            the uuid to set
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

}
