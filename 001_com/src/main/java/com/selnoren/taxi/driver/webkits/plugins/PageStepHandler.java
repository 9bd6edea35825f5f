/*
 * Moves the plugin's WebView through its history on the given looper, with arg1 as the step count:
 * -1 goes back one page and 2 goes forward two.
 */
package com.selnoren.taxi.driver.webkits.plugins;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PageStepHandler extends Handler {

    final PageStepPlugin plugin;

    PageStepHandler(PageStepPlugin plugin, Looper looper) {
        super(looper);
        this.plugin = plugin;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case PageStepPlugin.what:
                plugin.webView.goBackOrForward(msg.arg1);
                break;

        }
    }
}
