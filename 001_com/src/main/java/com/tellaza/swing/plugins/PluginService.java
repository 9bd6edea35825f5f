package com.tellaza.swing.plugins;

import java.io.Serializable;

/**
 * A service element of a plugin in the config; its class is packageName + "." + name.
 */
public class PluginService implements Serializable {
	private final String packageName;
	private final String name;

	public PluginService(String packageName, String name) {
		this.packageName = packageName;
		this.name = name;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getName() {
		return name;
	}
}
