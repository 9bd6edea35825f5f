/*
 * Shows the text of a message's obj as a toast in the plugin's context, on the given looper; obj
 * must not be null because its toString is called.
 */
package com.selnoren.taxi.driver.webkits.plugins;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnoren.taxi.util.ToastUtil;

class StatisticsHandler extends Handler {
    final StatisticsUTPlugin plugin;

    StatisticsHandler(StatisticsUTPlugin plugin, Looper looper) {
        super(looper);
        this.plugin = plugin;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case StatisticsUTPlugin.what:
                ToastUtil.showToast(plugin.context, msg.obj.toString());
                break;
        }
    }
}
