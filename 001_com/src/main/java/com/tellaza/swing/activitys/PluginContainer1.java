/*
 * Container bound to index 0: its static block calls ContextWrapper.prepare(0) once, when the
 * class initializes.
 */
package com.tellaza.swing.activitys;

import android.os.Bundle;

import com.tellaza.swing.resource.ContextWrapper;

public class PluginContainer1 extends PluginContainer {
    static {
        ContextWrapper.prepare(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
