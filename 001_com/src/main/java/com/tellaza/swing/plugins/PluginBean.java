/*
 * Holds one plugin entry as ConfigParser builds it: launcher and plugin class names already joined
 * to the package, the asset path (later replaced by the exported copy's path), install folder,
 * preload flag, version suffix and the entry's position as processId.
 */
package com.tellaza.swing.plugins;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PluginBean implements Serializable {

	private String luancher = null;
	private String packageName = null;
	private String path = null;
	private String plugin = null;
	private String install = null;
	private boolean preloadAble = false;
	/**
	 * Null until ConfigParser sets it to "-" plus the version attribute, or to an empty string.
	 */
	private String version = null;
	private int processId = 0;

	/**
	 * Starts empty; getServices returns this list itself, and ConfigParser fills it through that
	 * reference.
	 */
	private List<PluginService> services = new ArrayList<PluginService>();

	public PluginBean(String luancher, String packageName, String path,
			String plugin, String install, boolean preloadAble, int processId) {
		this.luancher = luancher;
		this.packageName = packageName;
		this.path = path;
		this.plugin = plugin;
		this.install = install;
		this.preloadAble = preloadAble;
		this.processId = processId;
	}

	/**
	 * 插件在运行时被导出的位置
	 */
	public String getInstall() {
		return install;
	}

	public String getLuancher() {
		return luancher;
	}

	public String getPackageName() {
		return packageName;
	}

	/**
	 * 插件位于sources的路径
	 */
	public String getPath() {
		return path;
	}

	public String getPlugin() {
		return plugin;
	}

	public int getProcessId() {
		return processId;
	}

	public List<PluginService> getServices() {
		return services;
	}

	public String getVersion() {
		return version;
	}

	public boolean isPreloadAble() {
		return preloadAble;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
