/*
 * Holds a package name, which is null until setPgName is called.
 */
package com.synetec.configer;

public class PluginMeta {
	private String pgName = null;

	public String getPgName() {
		return pgName;
	}

	public void setPgName(String pgName) {
		this.pgName = pgName;
	}
	
	
}
