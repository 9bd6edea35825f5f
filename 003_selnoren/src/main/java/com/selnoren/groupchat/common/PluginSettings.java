/*
 * Wraps one SharedPreferences file of plugin flags behind a single eagerly created instance.
 * setContext must run before any other call, because every getter and setter reads through
 * getPrefs, which uses that context.
 */
package com.selnoren.groupchat.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 插件的设置
 */
public final class PluginSettings {
    private static PluginSettings INSTANCE = new PluginSettings();
    private Context context = null;

    private PluginSettings() {

    }

    public static PluginSettings getInstance() {
        return INSTANCE;
    }

    public final SharedPreferences getPrefs() {
        // On API levels above 8 the file opens with MODE_MULTI_PROCESS, which makes each
        // getSharedPreferences call recheck the file for writes from other processes; older levels
        // use private mode.
        return context.getSharedPreferences("plugin_default", //
                android.os.Build.VERSION.SDK_INT > 8 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }

    public final void setContext(final Context context) {
        this.context = context;
    }

    public final void setKick(final boolean isKick) {
        // commit writes synchronously and returns only after the value is stored, as do the other
        // setters.
        getPrefs()//
                .edit()//
                .putBoolean("kick", isKick)//
                .commit();
    }

    public final boolean isKick() {
        return this.getPrefs()//
                .getBoolean("kick", false);
    }

    public final void setChannelPanelMode(final int mode) {
        getPrefs().edit().putInt("channel_panel_mode", mode).commit();
    }

    public final void enableChannelSound(final boolean enable) {
        getPrefs().edit().putBoolean("channel_sound", enable).commit();
    }
}
