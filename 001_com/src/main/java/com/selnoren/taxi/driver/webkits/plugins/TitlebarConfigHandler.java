/*
 * Applies a JSON configuration, carried in obj, to the title bar's right button on the given
 * looper: first the enabled flag, then visibility, then the label.
 */
package com.selnoren.taxi.driver.webkits.plugins;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class TitlebarConfigHandler extends Handler {
    final TitlebarConfigerPlugin plugin;

    TitlebarConfigHandler(TitlebarConfigerPlugin plugin, Looper looper) {
        super(looper);
        this.plugin = plugin;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case TitlebarConfigerPlugin.what:
                JSONObject object = (JSONObject) msg.obj;
                int visible = 1;
                int enable = 1;
                String msg_label = "";
                try {
                    // Missing keys fall back to 1, 1 and an empty label, and only the value 1
                    // counts as true, so {"visible":0} hides the button while it stays enabled.
                    visible = object.has("visible") ? object.getInt("visible") : 1;
                    enable = object.has("enable") ? object.getInt("enable") : 1;
                    msg_label = object.has("label") ? object.getString("label") : "";
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If a value has the wrong type, flags parsed before the failure keep their
                    // values and the label becomes null; for example {"enable":"x"} leaves visible
                    // 1, enable 1 and the label null.
                    msg_label = null;
                }

                plugin.titlebar.setRightBtnEnable(enable == 1);
                plugin.titlebar.setRightBtnVisible(visible == 1);
                plugin.titlebar.setRightButton(msg_label);
                break;
            default:
                break;
        }
    }
}
