package com.tellaza.swing.task;

import android.content.Context;

import com.tellaza.swing.ioc.BeanWrapper;
import com.tellaza.swing.navigator.Navigator;
import com.tellaza.swing.plugins.PluginService;

/**
 * Runs a plugin service object on its own thread: its onCreate(Context) is called there, and
 * the service counts as a running stage of the plugin while it runs.
 */
public class TaskWrapper extends Thread {
	private final Context context;
	private final Object service;

	public TaskWrapper(Context context, Object service, PluginService serviceBean) {
		super(serviceBean.getPackageName() + "." + serviceBean.getName());
		this.context = context;
		this.service = service;
	}

	@Override
	public void run() {
		Navigator.servicePlus();
		try {
			new BeanWrapper(service).execute("onCreate", new Class[] { Context.class },
					new Object[] { context });
		} finally {
			Navigator.serviceDec();
		}
	}
}
