/*
 * Receiver registered by ProtectorManager.start. On each minute time tick while running, it
 * notifies the watchdog and cancels the current worker and counter tasks. It records the counter's
 * second count as a sample, commits and restarts NtpTimeSync, then posts fresh tasks on the worker
 * and main handlers. On a network time change it records a pause.
 */
package com.selnoren.taxi.driver.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnoren.taxi.driver.business.NtpTimeSync;

class TimeTickReceiver extends BroadcastReceiver {
    final ProtectorManager owner;

    private ProtectorManager.PeriodicCheckTask workTask;
    private ProtectorManager.CounterTask uiTask;

    TimeTickReceiver(ProtectorManager protectorManager) {
        this.owner = protectorManager;
        this.workTask = owner.new PeriodicCheckTask();
        this.uiTask = owner.new CounterTask();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (owner.running.get() && Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            owner.watchdog.notifyListeners();
            synchronized (owner.lock) {
                // Cancelling under the lock keeps PeriodicCheckTask from calling tick between the
                // cancel and the commit.
                this.workTask.cancel();
                this.uiTask.cancel();
                NtpTimeSync.NtpSample sample = new NtpTimeSync.NtpSample();
                // On the first tick the constructor's tasks were never posted, so the sample is 0;
                // later samples are about 60.
                sample.wallTime = this.uiTask.count;
                owner.business.addSample(sample);
                owner.business.commit();
                owner.business.start();
            }
            // Pending reposts of the old tasks are removed before the new ones are posted, so one
            // of each runs per minute.
            owner.uiHandler.removeCallbacks(this.uiTask);
            owner.workHandler.removeCallbacks(this.workTask);
            this.uiTask = owner.new CounterTask();
            this.workTask = owner.new PeriodicCheckTask();
            owner.workHandler.post(this.workTask);
            owner.uiHandler.post(this.uiTask);
        }

        if (owner.running.get() && "android.intent.action.NETWORK_SET_TIME".equals(intent.getAction())) {
            synchronized (owner.lock) {
                owner.business.recordPause();
            }
        }
    }
}
