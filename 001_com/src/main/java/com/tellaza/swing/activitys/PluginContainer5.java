/*
 * Container whose class initialization calls ContextWrapper.prepare(4) before any instance exists.
 */
package com.tellaza.swing.activitys;

import com.tellaza.swing.resource.ContextWrapper;

public class PluginContainer5 extends PluginContainer{
	static{
		ContextWrapper.prepare(4);
	}
}
