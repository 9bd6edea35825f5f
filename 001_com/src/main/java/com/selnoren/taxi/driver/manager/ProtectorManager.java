/*
 * Runs a background time-keeping loop while started. start, once per running period, creates a
 * GatedHandlerThread gated by the running flag and an NtpTimeSync reporting to a
 * MainActionHandler. It registers TimeTickReceiver for time-tick and network-time broadcasts and
 * schedules a metadata report on the main looper. It then requests a log upload and sends a shell
 * data packet carrying the simulator-check setting. Each minute TimeTickReceiver restarts a
 * per-second worker task and a main-thread counter and feeds the count to NtpTimeSync; lock
 * serializes those NtpTimeSync calls. suspend, stop and release all undo start.
 */
package com.selnoren.taxi.driver.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.selnoren.taxi.driver.actions.GatedHandlerThread;
import com.selnoren.taxi.driver.actions.MainActionHandler;
import com.selnoren.taxi.driver.business.NtpTimeSync;
import com.selnoren.taxi.driver.rpc.request.DriverShellDataPacket;
import com.selnoren.taxi.driver.utils.ServerConfig;
import com.selnoren.taxi.driver.utils.logs.LogManager;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class ProtectorManager implements ManagerLifecycle {
    private MainActionHandler actions = null;
    NtpTimeSync business = null;
    /**
     * Set by init and used by start and suspend to register and unregister the receiver, so init
     * must come before start.
     */
    private Context context = null;
    /**
     * 工作线程的Handler。
     */
    Handler workHandler = null;
    private GatedHandlerThread protectorAction = null;
    WatchdogManager watchdog = null;
    /**
     * Shared with the handler thread and TimeTickReceiver; the receiver ignores broadcasts while
     * this is false.
     */
    AtomicBoolean running = new AtomicBoolean(false);

    /**
     * 300000 ms, the base delay before the metadata report.
     */
    private final long intervalMs = 5 * 60 * 1000;//five minutes

    public ProtectorManager(WatchdogManager watchdogManager) {
        this.watchdog = watchdogManager;
    }

    @Override
    public void start() {
        // A start while already running does nothing, so the thread, sync object and receiver are
        // created once per running period.
        if (running.get() == false) {
            running.set(true);
            this.protectorAction = new GatedHandlerThread("protector",
                    this.callback, this.running);
            this.workHandler = protectorAction.getHandler();
            this.actions = new MainActionHandler();
            this.business = new NtpTimeSync();
            this.business.setListener(this.actions);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.NETWORK_SET_TIME");
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
            this.context.registerReceiver(timeReceiver, intentFilter);
            // 间隔之外再随机延后0~300秒
            Random delay = new Random(System.currentTimeMillis());
            // nextInt(300) gives 0 to 299 seconds on top of five minutes. A draw of 42 sends
            // MSG_CHECK after 342000 ms, so the report lands between 300 and 599 seconds after
            // start.
            this.checkHandler.sendEmptyMessageDelayed(MSG_CHECK, intervalMs + delay.nextInt(300) * 1000L);
            LogManager.requestUploadAll();
            // Needs "config_manager" in the registry; isEnabled treats only the value "1" as on.
            boolean simulatorCheck = ((ServerConfigManager)ManagerRegistry.getInstance().get(
                    "config_manager")).isEnabled(ServerConfig.SIMULATOR_CHECK_ENABLE);


            DriverShellDataPacket packet = new DriverShellDataPacket(simulatorCheck);
            this.actions.sendPropData(packet);
        }
    }

    @Override
    public void onLevel(int level) {
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void stop() {
        this.suspend();
    }

    @Override
    public void release() {
        this.suspend();
    }

    @Override
    public void suspend() {
        // Only undoes start while running, so any call after the first does nothing until start
        // runs again.
        if (this.running.get()) {
            this.running.set(false);
            this.context.unregisterReceiver(timeReceiver);
            this.business.clearListener();
            this.protectorAction.quit();
            this.checkHandler.removeMessages(MSG_CHECK);
        }
    }

    private Handler.Callback callback = new NoOpHandlerCallback(this);

    /**
     * The code MetaDataHandler acts on; checkHandler is that handler on the main looper.
     */
    private final int MSG_CHECK = 101;

    private Handler checkHandler = new MetaDataHandler(this,
            Looper.getMainLooper());// 定时上报元数据


    /**
     * Serializes NtpTimeSync calls between PeriodicCheckTask on the worker thread and
     * TimeTickReceiver on the main thread.
     */
    Object lock = new Object();

    class CounterTask implements Runnable { // 在UI线程中每秒计数
        int count = 0;// 单位秒
        private boolean active = true;

        public void cancel() {
            this.active = false;
        }

        @Override
        public void run() {
            // The first run after posting makes count 1 and each one-second repost adds one, so a
            // minute between ticks yields about 60.
            count++;
            if (this.active) {
                uiHandler.postDelayed(this, 1000);
            }
        }
    }

    class PeriodicCheckTask implements Runnable { // 在工作线程中每秒执行
        private boolean active = true;

        public void cancel() {
            this.active = false;
        }

        @Override
        public void run() {
            synchronized (lock) {
                // Checked under the lock, so tick cannot run after TimeTickReceiver has cancelled
                // this task inside the same lock.
                if (this.active) {
                    business.tick();
                }
            }
            // The second check stops reposting once cancelled, so a cancelled task runs at most
            // once more.
            if (this.active) {
                workHandler.postDelayed(this, 1000);
            }
        }
    }

    private BroadcastReceiver timeReceiver = new TimeTickReceiver(this);

    /**
     * UI线程的handler
     */
    Handler uiHandler = new Handler(Looper.getMainLooper());

}
