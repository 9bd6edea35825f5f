/*
 * Carries a command number plus two flags: whether the request needs a token, and whether getUrl
 * picks the driver path or the other js.do path. Both flags default to true.
 */
package com.selnoren.taxi.driver.networking.datapacketes.http;

import com.selnoren.taxi.driver.rpc.request.BaseBuessRequest;

public class BaseBuessDataPacket extends BaseBuessRequest
{
	private static final long serialVersionUID = -6526846050657678026L;

	protected boolean needToken = true;

	protected boolean driver = true;

	protected int cmd;

	public BaseBuessDataPacket(int cmd)
	{
		this.cmd = cmd;
	}

	public BaseBuessDataPacket(int cmd, boolean needToken)
	{
		this.cmd = cmd;
		this.needToken = needToken;
	}

	public BaseBuessDataPacket(int cmd, boolean needToken, boolean driver)
	{
		this.needToken = needToken;
		this.driver = driver;
		this.cmd = cmd;
	}

	public int getCmd()
	{
		return this.cmd;
	}

	/**
	 * Final, so subclasses cannot change the path choice.
	 */
	public final String getUrl()
	{
		return this.driver ? "/taxi/d/js.do" : "/taxi/a/js.do";
	}

	public boolean isNeedToken()
	{
		return this.needToken;
	}

}
