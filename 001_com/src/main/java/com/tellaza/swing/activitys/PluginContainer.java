/*
 * Hosts a plugin class inside an ordinary Activity. onCreate asks Navigator which plugin to load
 * and gets back a PluginProxy that wraps the plugin instance. Whatever the proxy's onCreate
 * returns becomes the content view, and later lifecycle calls are forwarded to that proxy. While
 * unUseApkResource is false, class loading and resource lookups go through ContextWrapper's shared
 * loader and Resources, so plugin classes and their resources resolve against the plugin package.
 */
package com.tellaza.swing.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.tellaza.swing.navigator.Navigator;
import com.tellaza.swing.plugins.PluginProxy;
import com.tellaza.swing.resource.ContextWrapper;

public abstract class PluginContainer extends Activity {
    /**
     * Both fields stay null until onCreate runs, so every forwarding callback below depends on
     * onCreate having completed first.
     */
    protected Navigator navigator = null;
    protected PluginProxy pluginProxy = null;
    // M：使用插件资源和Classloader
    protected boolean unUseApkResource = false;

    @Override
    public ClassLoader getClassLoader() {
        // The activity's own loader is used when the flag is set or when ContextWrapper returns
        // null.
        if (!unUseApkResource) {
            ClassLoader classloader = ContextWrapper.getDexloader();
            if (null != classloader) {
                return classloader;
            }
        }
        return super.getClassLoader();
    }

    @Override
    public Resources getResources() {
        if (!unUseApkResource) {
            Resources resource = ContextWrapper.getResource();
            if (null != resource) {
                return resource;
            }
        }
        return super.getResources();
    }

    /**
     * lockResource and unLockResource only flip the flag. getClassLoader and getResources read it
     * on each call, so the switch applies to every later lookup.
     */
    public void lockResource()
    {
        unUseApkResource=false;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The proxy returns true when the plugin handled the result, and only then is the
        // Activity's default handling skipped.
        if (!this.pluginProxy.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (!this.pluginProxy.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Short-circuit evaluation means super is asked only when the plugin returns false.
        return this.pluginProxy.onContextItemSelected(item) || super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One ContextWrapper is shared by Navigator and the plugin, so both start activities and
        // load classes through this same activity.
        ContextWrapper contextWrapper = new ContextWrapper(this);
        this.navigator = new Navigator(contextWrapper);
        // Besides choosing the plugin, Navigator.onCreate counts one stage in its shared counter,
        // which onDestroy below later uncounts.
        this.pluginProxy = this.navigator.onCreate(savedInstanceState, getIntent());
        setContentView(this.pluginProxy.onCreate(contextWrapper, savedInstanceState, getIntent(), this.navigator));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        this.pluginProxy.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.pluginProxy.onDestroy();
        // Navigator goes last because its onDestroy may release the plugin when no stage is left.
        this.navigator.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.pluginProxy.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.pluginProxy.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the plugin name lets a recreated activity's onCreate read it from
        // savedInstanceState instead of from the launch intent.
        this.navigator.onSaveInstanceState(outState);
        this.pluginProxy.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.pluginProxy.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.pluginProxy.onStop();
    }
    public void unLockResource()
    {
        unUseApkResource=true;
    }
}
