package com.selnoren.taxi.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.activity.MainActivity;
import com.selnoren.taxi.util.Logger;

public class OrderAcceptReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        App.initializeApp();

        Logger.error("start to list activity !");
        Intent intent2 = new Intent(context.getApplicationContext(),
                MainActivity.class);
        // NEW_TASK is needed to start an activity from a receiver context, which is not an
        // activity.
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent2);

    }

}
