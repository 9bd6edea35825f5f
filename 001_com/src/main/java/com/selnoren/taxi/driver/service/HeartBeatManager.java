/*
 * Runs a repeating task on its own high-priority HandlerThread and uses the DownloadListener
 * callbacks as controls. setProgressSource stores the delay source and starts a fresh thread,
 * setTotal starts the loop, onStart stops it, and onFinish stops it and quits the thread.
 * setProgressSource must run first, because the others use the handler it creates.
 */
package com.selnoren.taxi.driver.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.selnoren.taxi.service.DownloadListener;
import com.selnoren.taxi.util.FileLogger;

public class HeartBeatManager implements DownloadListener {
    private HeartBeatTask scheduledTask;
    private long nextSchedule;

    private DownloadListener.ProgressSource listener;
    private Handler handler;
    private HandlerThread handlerThread;

    /**
     * 接口方法
     **/
    @Override
    public synchronized void onStart() {
        FileLogger.getTcpLogger().debug("停止心跳线程");
        // Called by outside callers and also by the task itself when the delay runs out.
        this.handler.removeCallbacks(this.scheduledTask);
        scheduledTask = null;
    }

    @Override
    public void setTotal(long total) {
        if (scheduledTask != null) {
            this.handler.removeCallbacks(scheduledTask);
            scheduledTask = null;
        }
        // Any earlier task is removed first, so only one loop runs at a time.
        scheduledTask = new HeartBeatTask();
        this.handler.post(scheduledTask);
        FileLogger.getTcpLogger().debug("开启心跳线程");
    }


    @Override
    public void setProgressSource(DownloadListener.ProgressSource listener) {
        this.listener = listener;

        // The previous thread's looper is quit before a new thread replaces it, so repeated calls
        // do not leave idle threads behind.
        if (this.handlerThread != null && this.handlerThread.getLooper() != null) {
            try {
                this.handlerThread.getLooper().quit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.handlerThread = new HandlerThread("sendHeartBeatThread", Process.THREAD_PRIORITY_URGENT_DISPLAY);
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper());
    }

    @Override
    public void onFinish() {
        onStart();
        this.handler.getLooper().quit();
    }

    private class HeartBeatTask implements Runnable {

        @Override
        public void run() {
            // The source's total is the wait in milliseconds before the next run: 30000 re-posts
            // this task 30 seconds later, while 0 or less stops the loop.
            nextSchedule = listener.getTotal();
            FileLogger.getTcpLogger().debug("Worker 发送结束 mNextSchedule = " + nextSchedule);
            if (nextSchedule <= 0) {
                onStart();
            } else {
                handler.postDelayed(this, nextSchedule);
            }
        }
    }
}
