/*
 * Base for HTTP upload packets on channel 2. The constructor captures the device id from the
 * current user info. attach copies device, OS, app version and packet identity fields into a
 * Bundle. url assembles the form endpoint with a signature, login parameters, version, command and
 * country code. Subclasses supply the command, path, file name and type, and may override fill and
 * the stream hooks, which do nothing here.
 */
package com.selnoren.taxi.driver.networking.datapacketes.http;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.selnoren.taxi.JNILib;
import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.config.ServerConfig2;
import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;
import com.selnoren.taxi.driver.utils.UrlBuilder;
import com.selnoren.taxi.util.AppVersion;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.Logger;

import java.io.IOException;
import java.io.InputStream;

abstract public class AbstractHttpPacket implements ChannelProvider
{
	private final String contentType = "application/x-www-form-urlencoded";
	protected String id = null;
	private boolean chunkedAble = true;

	public AbstractHttpPacket()
	{
		super();
		UserInfo userInfo = App.getInstance2().getUserInfo();
		// With no user info the id is an empty string, so "did" is sent empty rather than null.
		if (userInfo == null)
		{
			id = "";
		}
		else
		{
			id = userInfo.getDid();
		}
	}

	public abstract int getCmd();

	public void attach(Bundle bundle)
	{

		bundle.putString("os", "android");
		bundle.putString("osver", Build.VERSION.RELEASE);
		bundle.putString("hw", Build.MODEL);
		bundle.putString("cliver", App.getInstance2().getApplicationContext().getString(R.string.app_version_name));
		bundle.putString("bver", App.getInstance2().getBuildVersion());
		bundle.putString("uuid", DeviceUtils.getDeviceUuid(App.getInstance2().getApplicationContext()));
		bundle.putString("cmid", "cabservice");
		bundle.putString("source", "cabservice");
		bundle.putString("did", id);
		// Calls the subclass getters, so their fields must be set before attach runs.
		bundle.putString("type", getType());
		bundle.putString("fileName", getFileName());

	}

	public void fill(Bundle bundle)
	{

	}

	public abstract String getPath();

	public abstract String getFileName();

	public abstract String getType();

	public String getContentType()
	{
		return contentType;
	}

	public boolean isChunkedAble()
	{
		return chunkedAble;
	}

	public void setChunkedAble(boolean chunkedAble)
	{
		this.chunkedAble = chunkedAble;
	}

	/**
	 * Returns no body stream here; subclasses backed by a file override it together with
	 * closeInputStream.
	 */
	public InputStream openIputStream()
	{
		return null;
	}

	public void closeInputStream() throws IOException
	{

	}

	@Override
	public int channel()
	{
		return 2;
	}

	public String url()
	{
		final int cmd = this.getCmd();
		

		String base = ServerConfig2.getFormUrl();
		String param = base + "?" + "sign=" + JNILib.getSign("http://www.cabservice.example") + "&"
		+ TaxiApp.getInstance().getLoginParams();
		String version = "&ver=" + AppVersion.getVersionName() + "&os=android";
		param += version;
		// A command of -1 leaves the cmd parameter out of the URL.
		param += (-1 != cmd) ? "&cmd=" + cmd : "";
		UrlBuilder urlBuilder = new UrlBuilder();
		param = urlBuilder.buildUrl(param);
		// Adds ccode only if UrlBuilder did not already add it, taking the driver's country code
		// when non-empty and otherwise 86.
		if (!param.contains("&ccode"))
		{
			UserInfo userInfo = TaxiApp.getInstance().getUserInfo();
			String countrycode = "86";
			if (userInfo == null)
			{
				countrycode = "86";
			}
			else
			{
				DriverUser creatorInfo = userInfo.getDriverInfo();
				if (creatorInfo != null && !TextUtils.isEmpty(creatorInfo.getCountrycode()))
				{
					countrycode = creatorInfo.getCountrycode();
				}
			}
			param += "&" + "ccode=" + countrycode;
		}
		// Logs the full URL only when debug logging is on.
		if (Logger.debugEnabled)
		{
			Log.d("Transaction", "send url " + param);
		}

		return param;
	
	}

	
}
