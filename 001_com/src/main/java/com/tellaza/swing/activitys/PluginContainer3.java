/*
 * Container whose class initialization calls ContextWrapper.prepare(2) before any instance exists.
 */
package com.tellaza.swing.activitys;

import com.tellaza.swing.resource.ContextWrapper;

public class PluginContainer3 extends PluginContainer {
    static {
        ContextWrapper.prepare(2);
    }
}
