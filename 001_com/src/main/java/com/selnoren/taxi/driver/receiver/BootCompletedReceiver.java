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

        // Runs after initializeApp so the session can be read; the service starts at boot only
        // when a login is stored.
        if (App.getInstance2().getSession().isLoggedIn()) {
            //触发服务
            Intent intent2 = new Intent(context, CoreService.class);
            context.startService(intent2);
        }

    }
}
