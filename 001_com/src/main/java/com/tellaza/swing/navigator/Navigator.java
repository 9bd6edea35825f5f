/*
 * Tracks and launches plugin screens. onCreate reads the plugin class name from saved state or the
 * launch intent, loads and instantiates it through ContextWrapper, and counts one stage; onDestroy
 * uncounts it and calls release. stageCounter and exitAble are static, so every Navigator and
 * every caller of servicePlus or serviceDec share one count. ContextWrapper.release runs only once
 * exit has been called and the count has fallen to zero or below. navTo with a Class starts the
 * numbered PluginContainer for the current process, while navTo with package and plugin names
 * hands the request to PluginManagerService.
 */
package com.tellaza.swing.navigator;

import android.content.Intent;
import android.os.Bundle;

import com.tellaza.swing.plugins.PluginProxy;
import com.tellaza.swing.resource.ContextWrapper;
import com.tellaza.swing.services.PluginManagerService;

public class Navigator {
    public static final String KEY_PLUGIN_NAME = "KEY_PLUGIN_NAME";
    /**
     * Counts open stages across all activities; servicePlus and serviceDec let other callers hold
     * the plugin within the same count.
     */
    private static int stageCounter = 0;
    /**
     * Set only by exit and cleared by release. Without it, the count reaching zero releases
     * nothing.
     */
    private static boolean exitAble = false;
    private String pluginName = null;
    private final ContextWrapper currentContext;

    public Navigator(ContextWrapper currentContext) {
        this.currentContext = currentContext;
    }

    /**
     * Releases the plugin only after exit() has been called and the counter is zero or below. The
     * containers run in the app's own process, so the app goes on and the counters start again.
     */
    public static void release() {
        if (stageCounter <= 0) {
            if (exitAble) {
                ContextWrapper.release();
                exitAble = false;
                stageCounter = 0;
            }
        }
    }

    /**
     * servicePlus and serviceDec must be called in pairs: an unmatched servicePlus keeps the count
     * above zero, so release cannot fire until exit forces it to -1.
     */
    public static void serviceDec() {
        stageCounter--;
    }

    public static void servicePlus() {
        stageCounter++;
    }

    /**
     * back, finish and exit all finish the hosting activity, but only exit also arms release.
     */
    public void back() {
        this.currentContext.context.finish();
    }

    public void exit() {
        // Forcing -1 keeps the counter at or below zero. The next onDestroy therefore releases the
        // plugin even while other stages are still counted.
        stageCounter = -1;
        exitAble = true;
        this.currentContext.context.finish();
    }

    public void finish() {
        this.currentContext.context.finish();
    }

    public void navTo(Class claz) {
        navTo(claz, null);
    }

    public void navTo(Class claz, Bundle bundle) {
        String string = claz.getName();
        // Only a class whose name starts with the current plugin's package can open in a
        // container; any other class throws IllegalArgumentException.
        if (string.startsWith(ContextWrapper.getPluginMeta().getPackageName())) {
            Class targetClass = null;
            try {
                // The container class is chosen by name from ContextWrapper.getProcess(): a value
                // of 3 gives PluginContainer3.
                targetClass = Class.forName("com.tellaza.swing.activitys.PluginContainer" + ContextWrapper.getProcess());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(this.currentContext.context, targetClass);
            if (bundle == null) {
                bundle = new Bundle();
            }
            // A caller-supplied bundle is written into directly, so this key overwrites any
            // KEY_PLUGIN_NAME the bundle already held.
            bundle.putString("KEY_PLUGIN_NAME", string);
            intent.putExtras(bundle);
            this.currentContext.context.startActivity(intent);
            return;
        }
        throw new IllegalArgumentException();
    }

    public void navTo(String packageName, String pluginName) {
        navTo(packageName, pluginName, null);
    }

    public void navTo(String packageName, String pluginName, Bundle bundle) {
        // Navigation to another package goes through the service. For package a.b and plugin Main,
        // the name sent is a.b.Main, along with the bare package.
        Intent intent = new Intent(this.currentContext.context, PluginManagerService.class);
        intent.setAction("CMD_START_PLUGIN");
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("KEY_PLUGIN_NAME", packageName + "." + pluginName);
        bundle.putString("KEY_PLUGIN_PACKAGE_NAME", packageName);
        intent.putExtras(bundle);
        this.currentContext.context.startService(intent);
    }

    public void navToForResult(Class claz, int requestCode) {
        navToForResult(claz, requestCode, null);
    }

    /**
     * Applies the same package check and container choice as navTo, but starts for a result so
     * that requestCode comes back through the caller's onActivityResult.
     */
    public void navToForResult(Class claz, int requestCode, Bundle bundle) {
        String string = claz.getName();
        if (string.startsWith(ContextWrapper.getPluginMeta().getPackageName())) {
            Class targetClass = null;
            try {
                targetClass = Class.forName("com.tellaza.swing.activitys.PluginContainer" + ContextWrapper.getProcess());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(this.currentContext.context, targetClass);
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("KEY_PLUGIN_NAME", string);
            intent.putExtras(bundle);
            this.currentContext.context.startActivityForResult(intent, requestCode);
            return;
        }
        throw new IllegalArgumentException();
    }

    public PluginProxy onCreate(Bundle savedInstanceState, Intent intent) {
        Bundle bundle;
        // A restored activity uses its saved bundle, which onSaveInstanceState filled; a fresh
        // activity uses the intent extras written by navTo.
        if (savedInstanceState == null) {
            bundle = intent.getExtras();
        } else {
            bundle = savedInstanceState;
        }
        this.pluginName = bundle.getString(KEY_PLUGIN_NAME);
        // The class is loaded through the wrapper and created with its no-argument constructor, so
        // a plugin class needs an accessible one.
        Class claz = this.currentContext.loadClass(this.pluginName);
        PluginProxy pluginProxy = null;
        try {
            pluginProxy = new PluginProxy(claz.newInstance());
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        }
        // The stage is counted after the construction attempt whether or not it succeeded,
        // matching the decrement in onDestroy.
        stageCounter++;
        return pluginProxy;
    }

    public void onDestroy() {
        // The count is decremented before release, so when the last stage closes the count reaches
        // zero and release can run if exit was called.
        stageCounter--;
        release();
    }

    public void onSaveInstanceState(Bundle bundle) {
        bundle.putString(KEY_PLUGIN_NAME, this.pluginName);
    }
}
