package com.tellaza.swing.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.tellaza.swing.navigator.Navigator;
import com.tellaza.swing.plugins.ConfigParser;
import com.tellaza.swing.plugins.PluginBean;
import com.tellaza.swing.resource.ContextWrapper;

import java.util.List;

/**
 * Starts plugins listed in assets/config/plugins.xml. CMD_START_PLUGIN opens the plugin named by
 * KEY_PLUGIN_PACKAGE_NAME in its container, PluginContainer(position + 1), at the stage in
 * KEY_PLUGIN_NAME or else the plugin's launcher stage, with the caller's extras. A start without
 * a command only exports the plugin files from the assets.
 */
public class PluginManagerService extends Service {
	public static final String CMD_START_PLUGIN = "CMD_START_PLUGIN";
	public static final String KEY_PLUGIN_PACKAGE_NAME = "KEY_PLUGIN_PACKAGE_NAME";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		List<PluginBean> beans = new ConfigParser(this).parser("config/plugins.xml");
		if (null != intent && CMD_START_PLUGIN.equals(intent.getAction())) {
			Bundle bundle = intent.getExtras();
			String packageName = bundle.getString(KEY_PLUGIN_PACKAGE_NAME);
			for (PluginBean bean : beans) {
				if (bean.getPackageName().equals(packageName)) {
					startPlugin(bean, bundle);
					break;
				}
			}
		}
		return START_NOT_STICKY;
	}

	private void startPlugin(PluginBean bean, Bundle bundle) {
		// All containers share this process: a plugin left prepared by another package is closed
		// before this one is prepared.
		if (null != ContextWrapper.getPluginMeta()
				&& !bean.getPackageName().equals(ContextWrapper.getPluginMeta().getPackageName())) {
			ContextWrapper.release();
		}
		ContextWrapper.prepare(bean.getProcessId());
		if (null == bundle.getString(Navigator.KEY_PLUGIN_NAME)) {
			bundle.putString(Navigator.KEY_PLUGIN_NAME, bean.getLuancher());
		}
		Intent intent = new Intent();
		intent.setClassName(this, "com.tellaza.swing.activitys.PluginContainer" + (bean.getProcessId() + 1));
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
