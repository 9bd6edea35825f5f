/*
 * Runs plugin messages on the given looper. Message 1001 becomes a javascript: URL calling
 * JWebBinder.onResponse with the callback id, method and JSON text; message 1002 resets the plugin
 * carried in obj. While binder.runAble is false, dispatchMessage drops every message unhandled.
 */
package com.selnoren.taxi.driver.webkits;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PluginHandler extends Handler {
    final WebBinder binder;

    PluginHandler(WebBinder binder, Looper looper) {
        super(looper);
        this.binder = binder;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (binder.runAble.get()) {
            super.dispatchMessage(msg);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                JsCallback callback = (JsCallback) msg.obj;
                binder.webview.loadUrl("javascript:JWebBinder.onResponse('" + escapeJs(callback.getCallbackId())
                        + "','" + escapeJs(callback.getMethod()) + "','"
                        + escapeJs(callback.getJson()) + "')");
                break;
            case 1002:
                ((JsPlugin) msg.obj).reset();
                break;
        }

    }

    // 转义后放入单引号的 javascript 字符串中
    private static String escapeJs(Object value) {
        // Backslashes go first so the ones added for quotes and newlines are not doubled; for
        // example a'b becomes a\'b. A null value becomes the text null.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

}
