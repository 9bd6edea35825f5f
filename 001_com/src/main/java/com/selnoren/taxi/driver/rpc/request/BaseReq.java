/*
 * Abstract serializable base for requests that fill an envelope. addMoreParameters writes the
 * common client fields (OS, OS release, model, app version, build version, uuid, cmid, source) and
 * returns the same envelope so calls can be chained.
 */
package com.selnoren.taxi.driver.rpc.request;

import android.content.Context;
import android.os.Build;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.rpc.factory.api.ParamFillable;
import com.selnoren.taxi.util.DeviceUtils;

import java.io.Serializable;

public abstract class BaseReq implements ParamFillable,Serializable{

	private static final long serialVersionUID = -3813810508294028023L;


	
	public Envelope addMoreParameters(Envelope envelope){
		envelope.putExtra("os", "android");
		envelope.putExtra("osver", Build.VERSION.RELEASE);
		envelope.putExtra("hw", Build.MODEL);
        Context context = App.getInstance2().getApplicationContext();
		envelope.putExtra("cliver", context.getString(R.string.app_version_name));
		envelope.putExtra("bver", App.getInstance2().getBuildVersion());
		envelope.putExtra("uuid", DeviceUtils.getDeviceUuid(context));
		envelope.putExtra("cmid", getCMID());
		envelope.putExtra("source", "kuaidadi");
		return envelope;
	}
	
	
	/**
	 * Used by addMoreParameters, BaseBuessRequest and the check requests; a subclass override
	 * changes cmid in all of them.
	 */
	protected String getCMID() {
		return "kuaidadi";
	}
	
	
	

}
