/*
 * Base for HTTP packets. It records a command number, a token flag and device and client fields at
 * construction, then writes those fields into an HttpParams when fillParameters is called. The
 * constructor reads the account and hardware from ConfigerManager. WorkClient must therefore be
 * loaded, a login must have happened and hardware must be set before any instance is created.
 * getUrl picks its path from driver(), which subclasses can override.
 */
package com.synetec.networks.datapacketes.http;

import android.os.Build;

import com.synetec.mangers.ConfigerManager;
import com.synetec.mangers.WorkClient;
import com.synetec.networks.datapacketes.DataPacket;

public class BaseBuessDataPacket implements DataPacket {
	
	private int cmd = -1;
	private boolean tokenAble = true;
	private String did = null;
	private String os = null;
	private String osver = null;
	private String hw = null;
	private String cliver = null;
	private String uuid = null;
	private String cmid = null;
	private String source = null;

	/**
	 * Takes a snapshot of the account and device values now, so later account changes do not reach
	 * an existing packet.
	 */
	public BaseBuessDataPacket(int cmd, boolean tokenAble) {
		this.cmd = cmd;
		this.tokenAble = tokenAble;
		ConfigerManager configer = (ConfigerManager)WorkClient.getInstance().getManager(WorkClient.MANAGER_CONFIG);
		this.did = configer.getAccount().getId();
		this.os = "android";
		this.osver = Build.VERSION.RELEASE;
		this.hw = Build.MODEL;
		this.cmid = "exampleride";
		this.source = "exampleride";
		this.cliver = configer.getAccount().getVersionName();
		this.uuid = configer.getHardware().getUUID();
	}

	@Override
	public int channel() {
		return DataPacket.CHANNEL_HTTP;
	}
	
	/**
	 * With driver() returning true, as here, the result is /taxi/d/js.do. An override that returns
	 * false gives /taxi/a/js.do.
	 */
	public String getUrl () {
		return driver() ? "/taxi/d/js.do" : "/taxi/a/js.do";
	}
	
	protected boolean driver() {
		return true;
	}
	
	public boolean isNeedToken() {
		return this.tokenAble;
	}
	
	public int getCmd() {
		return this.cmd;
	}

	/**
	 * Adds the eight recorded fields under fixed keys. The command and the token flag are not
	 * written here; callers read them through their getters.
	 */
	public void fillParameters(HttpParams params) {
		params.put("did", this.did);
		params.put("os", this.os);
		params.put("osver", this.osver);
		params.put("hw", this.hw);
		params.put("cliver", this.cliver);
		params.put("uuid", this.uuid);
		params.put("cmid", this.cmid);
		params.put("source", this.source);
	}

}
