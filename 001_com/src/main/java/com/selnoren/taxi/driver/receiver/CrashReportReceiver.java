package com.selnoren.taxi.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.manager.prefs.LocalConfig;
import com.selnoren.taxi.driver.manager.prefs.LocalConfigStore;

public class CrashReportReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        App.initializeApp();

        // A crash reported by one of the two plugin packages turns that plugin off in local
        // config; other packages change nothing.
        if ("com.selnoren.taxi.driver.action.CRASH".equalsIgnoreCase(intent.getAction())) {
            // getExtras() is read without a null check, so the crash intent must carry extras.
            String packageName = intent.getExtras().getString("KEY_PACKAGE_NAME");

            // 关闭聊天插件
            if ("com.selnoren.driverchat".equalsIgnoreCase(packageName)) {
                LocalConfigStore.getInstance().disable(LocalConfig.CHAT_PLUGIN_ENABLE);
            }

            // 关闭组群插件
            if ("com.selnoren.groupchat".equalsIgnoreCase(packageName)) {
                LocalConfigStore.getInstance().disable(LocalConfig.CHANNEL_PLUGIN_ENABLE);
            }
        }
    }
}
