package com.selnoren.taxi.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.service.DriverStatusNotifier;

public class LocaleChangedStateBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        App.initializeApp();

        if (Intent.ACTION_LOCALE_CHANGED.equalsIgnoreCase(intent.getAction())) {

            // 语言改变
            App.getInstance2().startInitThread(context.getResources().getConfiguration().locale.getCountry());

            // 状态未设置时不用考虑其他内容
            if(DriverStatusNotifier.getInstance().getLastState() == -1){
                return;
            }

            //取得工作状态
            int work =App.getInstance2().getUserInfo().getDriverInfo().getWork();

            // The work state is read before the thread starts, so the task re-sends the value
            // current at the locale change.
            Thread changedThread = new Thread(new LocaleChangedTask(this, work));
            changedThread.start();

        }
    }

}
