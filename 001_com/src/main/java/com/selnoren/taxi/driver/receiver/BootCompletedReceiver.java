package com.selnoren.taxi.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.service.CoreService;
import com.selnoren.taxi.util.Logger;

public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.debug("BootCompletedReceiver   onReceive");

        //确保系统初始化
        App.initializeApp();

        // Runs after initializeApp so the session setting can be read; the service starts at boot
        // only when auto-start is on.
        if (App.getInstance2().getSession().isAutoStart()) {
            //触发服务
            Intent intent2 = new Intent(context, CoreService.class);
            context.startService(intent2);
        }

    }
}
