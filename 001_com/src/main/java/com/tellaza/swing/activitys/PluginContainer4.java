/*
 * Container whose class initialization calls ContextWrapper.prepare(3) before any instance exists.
 */
package com.tellaza.swing.activitys;

import com.tellaza.swing.resource.ContextWrapper;

public class PluginContainer4 extends PluginContainer {
    static {
        ContextWrapper.prepare(3);
    }
}
