/*
 * Sends start requests to PluginManagerService. Every overload builds an intent with the action
 * CMD_START_PLUGIN and puts the target package under KEY_PLUGIN_PACKAGE_NAME. Overloads that take
 * a plugin name add KEY_PLUGIN as package.pluginName, and those with a further name also add
 * Navigator.KEY_PLUGIN_NAME as package.name. The service is left to pick and start the plugin from
 * these keys.
 */
package com.tellaza.swing.navigator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tellaza.swing.services.PluginManagerService;

public class PluginLuancher {
    private final Context context;

    public PluginLuancher(Context context) {
        this.context = context;
    }

    public void luanch(String packageName) {
        Intent intent = new Intent(this.context, PluginManagerService.class);
        intent.setAction("CMD_START_PLUGIN");
        Bundle bundle = new Bundle();
        bundle.putString("KEY_PLUGIN_PACKAGE_NAME", packageName);
        intent.putExtras(bundle);
        this.context.startService(intent);
    }

    /**
     * The caller's bundle must not be null; its existing extras are kept, and the package key is
     * written into it.
     */
    public void luanch(String packageName, Bundle bundle) {
        Intent intent = new Intent(this.context, PluginManagerService.class);
        intent.setAction("CMD_START_PLUGIN");
        bundle.putString("KEY_PLUGIN_PACKAGE_NAME", packageName);
        intent.putExtras(bundle);
        this.context.startService(intent);
    }

    public void luanch(String packageName, String pluginName) {
        Intent intent = new Intent(this.context, PluginManagerService.class);
        intent.setAction("CMD_START_PLUGIN");
        Bundle bundle = new Bundle();
        bundle.putString("KEY_PLUGIN_PACKAGE_NAME", packageName);
        // Unlike Navigator.navTo, the combined name goes under KEY_PLUGIN, not KEY_PLUGIN_NAME:
        // for package a.b and plugin Main it is a.b.Main.
        bundle.putString("KEY_PLUGIN", packageName + "." + pluginName);
        intent.putExtras(bundle);
        this.context.startService(intent);
    }

    public void luanch(String packageName, String pluginName, Bundle bundle) {
        Intent intent = new Intent(this.context, PluginManagerService.class);
        intent.setAction("CMD_START_PLUGIN");
        bundle.putString("KEY_PLUGIN_PACKAGE_NAME", packageName);
        bundle.putString("KEY_PLUGIN", packageName + "." + pluginName);
        intent.putExtras(bundle);
        this.context.startService(intent);
    }

    public void luanch(String packageName, String pluginName, String name) {
        Intent intent = new Intent(this.context, PluginManagerService.class);
        intent.setAction("CMD_START_PLUGIN");
        Bundle bundle = new Bundle();
        // Here KEY_PLUGIN_NAME names a class inside the package: package a.b, plugin Main and name
        // Detail give KEY_PLUGIN a.b.Main and KEY_PLUGIN_NAME a.b.Detail.
        bundle.putString(Navigator.KEY_PLUGIN_NAME, packageName + "." + name);
        bundle.putString("KEY_PLUGIN_PACKAGE_NAME", packageName);
        bundle.putString("KEY_PLUGIN", packageName + "." + pluginName);
        intent.putExtras(bundle);
        this.context.startService(intent);
    }

    public void luanch(String packageName, String pluginName, String name, Bundle bundle) {
        Intent intent = new Intent(this.context, PluginManagerService.class);
        intent.setAction("CMD_START_PLUGIN");
        // Uses the same keys as the three-string overload, but writes them into the caller's
        // bundle, which must not be null.
        bundle.putString(Navigator.KEY_PLUGIN_NAME, packageName + "." + name);
        bundle.putString("KEY_PLUGIN_PACKAGE_NAME", packageName);
        bundle.putString("KEY_PLUGIN", packageName + "." + pluginName);
        intent.putExtras(bundle);
        this.context.startService(intent);
    }
}
