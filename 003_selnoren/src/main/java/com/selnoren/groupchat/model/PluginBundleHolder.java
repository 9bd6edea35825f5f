/*
 * Keeps one process-wide Bundle in a static field. initBundle must be called before getBundle, and
 * clear returns to the uninitialized state in which getBundle throws again.
 */
package com.selnoren.groupchat.model;

import android.os.Bundle;

public final class PluginBundleHolder {
    private static Bundle bundle = null;

    private static PluginBundleHolder instance = null;

    /**
     * All state is static, so the lazily created instance carries none of its own.
     */
    public static PluginBundleHolder getInstance() {
        if (instance == null) {
            instance = new PluginBundleHolder();
        }
        return instance;
    }

    public static void initBundle(final Bundle bundle) {
        if (bundle == null) {
            throw new IllegalArgumentException("初始化beginPluginBundle失败");
        }
        // Copies the entries into a new Bundle, so later puts or removes on the caller's bundle
        // don't change the stored one.
        PluginBundleHolder.bundle = new Bundle();
        PluginBundleHolder.bundle.putAll(bundle);
    }

    public static void clear() {
        if (bundle != null) {
            bundle = null;
        }
    }

    public static boolean isInitialized() {
        if (bundle != null) {
            return true;
        } else {
            return false;
        }
    }

    public static Bundle getBundle() {
        if (bundle == null) {
            throw new IllegalArgumentException("请初始化beginPluginBundle");
        }
        return bundle;
    }
}
