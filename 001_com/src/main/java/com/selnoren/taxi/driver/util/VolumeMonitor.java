package com.selnoren.taxi.driver.util;

import android.content.Context;
import android.media.AudioManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 上班时保证订单播报的音量：显示订单时把媒体音量调到最大，离开应用一段时间后恢复原来的音量，
 * 监控期间音量被调低会再调回最大。
 */
public class VolumeMonitor {
    private static VolumeMonitor instance = null;
    private static final long SILENT_DELAY = 5 * 1000L;
    private static final long MONITOR_PERIOD = 10 * 1000L;

    private AudioManager audioManager;
    private Timer timer = null;
    private TimerTask monitorTask = null;
    private TimerTask silentTask = null;
    private int savedVolume = -1;

    private VolumeMonitor(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized VolumeMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new VolumeMonitor(context);
        }
        return instance;
    }

    private Timer getTimer() {
        if (timer == null) {
            timer = new Timer("volume-monitor");
        }
        return timer;
    }

    private synchronized void setMaxVolume() {
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (savedVolume < 0) {
            savedVolume = current;
        }
        if (current < max) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        }
    }

    private synchronized void restoreVolume() {
        if (savedVolume >= 0) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
            savedVolume = -1;
        }
    }

    public synchronized void scheduleMaxVolumeTask() {
        if (silentTask != null) {
            silentTask.cancel();
            silentTask = null;
        }
        getTimer().schedule(new TimerTask() {
            @Override
            public void run() {
                setMaxVolume();
            }
        }, 0);
    }

    public synchronized void scheduleSilentVolumeTask() {
        silentTask = new TimerTask() {
            @Override
            public void run() {
                restoreVolume();
            }
        };
        getTimer().schedule(silentTask, SILENT_DELAY);
    }

    public synchronized void startMonitor() {
        if (monitorTask == null) {
            monitorTask = new TimerTask() {
                @Override
                public void run() {
                    setMaxVolume();
                }
            };
            getTimer().schedule(monitorTask, 0, MONITOR_PERIOD);
        }
    }

    public synchronized void stopMonitor() {
        if (monitorTask != null) {
            monitorTask.cancel();
            monitorTask = null;
        }
    }

    public synchronized void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            monitorTask = null;
        }
        restoreVolume();
    }
}
