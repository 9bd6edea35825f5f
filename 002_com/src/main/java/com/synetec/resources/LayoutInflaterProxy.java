package com.synetec.resources;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.synetec.ioc.BeanWrapper;

public class LayoutInflaterProxy {

	private BeanWrapper contextWrapper = null;
	private final Context context;
	public LayoutInflaterProxy(Context context) {
		this.context = context;
		this.contextWrapper = new BeanWrapper(context);
	}


	public View inflate(int resid) {
		this.contextWrapper.execute("lockResource");
		View contentView = LayoutInflater.from(context).inflate(resid, null);
		this.contextWrapper.execute("unLockResource");
		return contentView;
	}
	
	public void lockResouce() {
		this.contextWrapper.execute("lockResource");
	}
	
	public void unlockResouce() {
		this.contextWrapper.execute("unLockResource");
	}
}
