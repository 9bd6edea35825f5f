/*
 * Container whose class initialization calls ContextWrapper.prepare(1) before any instance exists.
 */
package com.tellaza.swing.activitys;

import com.tellaza.swing.resource.ContextWrapper;

public class PluginContainer2 extends PluginContainer {
    static {
        ContextWrapper.prepare(1);
    }
}
