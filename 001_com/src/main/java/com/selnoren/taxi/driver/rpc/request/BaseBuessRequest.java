/*
 * Base for business requests: the constructor takes a snapshot of the current user's did plus OS,
 * OS release, device model, app version, device uuid, cmid and source, and fillParameters writes
 * all eight into the envelope. Subclasses call super.fillParameters before adding their own keys.
 * Setters let a caller replace any field after construction, and channel() returns 1.
 */
package com.selnoren.taxi.driver.rpc.request;

import android.os.Build;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;
import com.selnoren.taxi.util.DeviceUtils;

public class BaseBuessRequest extends BaseReq implements ChannelProvider {

	
	private static final long serialVersionUID = 2293274722142440716L;
	private String did = null;
	private String os = null;
	private String osver = null;
	private String hw = null;
	private String cliver = null;
	private String uuid = null;
	private String cmid = null;
	private String source = null;
	
	public BaseBuessRequest() {
		
		// The user is read once here; with no user the did is an empty string, and a login made
		// later does not change an existing request.
		UserInfo user = App.getInstance2().getUserInfo();
		if (user == null) {
			this.did = "";
		}else {
			this.did = user.getDid();
		}
		this.os = "android";
		this.osver = Build.VERSION.RELEASE;
		this.hw = Build.MODEL;
		// getCMID is an overridable BaseReq method called from this constructor, so a subclass
		// override runs before that subclass's own fields are initialised.
		this.cmid = getCMID();
		this.source = "kuaidadi";
		// The version name comes from the app's string resources through the App singleton, which
		// must exist before any request is built.
		this.cliver = App.getInstance2().getString(R.string.app_version_name);
		this.uuid = DeviceUtils.getDeviceUuid(App.getInstance2());
		
	}
	
	
	@Override
	public int channel() {
		return 1;
	}
	

	@Override
	public void fillParameters(Envelope envelope) {
		
		// Values come from the fields, not from fresh reads, so changes made by setters after
		// construction are what gets sent.
		envelope.putExtra("did", did);
		envelope.putExtra("os", os);
		envelope.putExtra("osver", osver);
		envelope.putExtra("hw", hw);
		envelope.putExtra("cliver", cliver);
		envelope.putExtra("uuid", uuid);
		envelope.putExtra("cmid", cmid);
		envelope.putExtra("source", source);
	}
	
	public String getCliver() {
		return cliver;
	}


	public String getCmid() {
		return cmid;
	}


	public String getDid() {
		return did;
	}
	
	public String getHw() {
		return hw;
	}
	
	public String getOs() {
		return os;
	}
	
	public String getOsver() {
		return osver;
	}
	
	public String getSource() {
		return source;
	}
	
	public String getUuid() {
		return uuid;
	}
	
	public void setCliver(String cliver) {
		this.cliver = cliver;
	}
	
	public void setCmid(String cmid) {
		this.cmid = cmid;
	}
	
	public void setDid(String did) {
		this.did = did;
	}
	
	public void setHw(String hw) {
		this.hw = hw;
	}
	
	public void setOs(String os) {
		this.os = os;
	}
	
	public void setOsver(String osver) {
		this.osver = osver;
	}
	
	public void setSource(String source) {
		this.source = source;
	}
	
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	
}
