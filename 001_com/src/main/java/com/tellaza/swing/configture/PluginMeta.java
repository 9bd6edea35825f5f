/*
 * Holds the package name that Navigator uses to accept only classes belonging to the current
 * plugin.
 */
package com.tellaza.swing.configture;

import android.content.res.Resources;

public class PluginMeta {

    private String packageName = null;

    public PluginMeta(Resources resources, String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return this.packageName;
    }
}
