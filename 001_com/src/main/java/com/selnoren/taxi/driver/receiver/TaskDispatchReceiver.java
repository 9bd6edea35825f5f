package com.selnoren.taxi.driver.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.selnoren.taxi.driver.App;

import java.util.Random;

public class TaskDispatchReceiver extends BroadcastReceiver {

    final int maxHours = 14;
    final int maxMinutes = 59;
    final int maxMillis = 999;

    final int dispatchWhat = 9;

    @SuppressLint("HandlerLeak")
    private Handler dispatchHandler = new TaskDispatchHandler(this);

    /**
     * nextInt bounds are exclusive: hours 0-13, minutes 0-58, millis 0-998. Hours 2, minutes 30,
     * millis 500 give 2*60*30*1000+500 = 3,600,500 ms.
     */
    private int randomDelay() {
        Random rand = new Random(System.nanoTime());
        int hours = rand.nextInt(maxHours);
        int minutes = rand.nextInt(maxMinutes);
        int millis = rand.nextInt(maxMillis);
        return hours * 60 * minutes * 1000 + millis;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        App.initializeApp();

        // Urgent tasks are requested after the random delay; settings are saved right away.
        dispatchHandler.sendEmptyMessageDelayed(dispatchWhat, randomDelay());
        App.getInstance2().getSharePreferenceManager().getWorkProgressManager().reset();
    }

}
