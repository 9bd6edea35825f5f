/*
 * Tracks a work state (0 after start, 1 after suspend, 3 initially and after release). Each
 * transition is posted as an empty message, 1 to 4, to a Handler whose callback is
 * StateMessageHandler, and pending messages that would contradict it are removed first. suspend
 * also schedules message 3 after a server-configured number of minutes. init fetches the config
 * manager and builds the HeartbeatManager timer, so it must run before suspend, refresh or
 * getDuration.
 */
package com.selnoren.taxi.driver.manager;

import android.content.Context;
import android.os.Handler;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.util.HeartbeatManager;
import com.selnoren.taxi.driver.utils.ServerConfig;
import com.selnoren.taxi.util.DateUtil;

import java.util.LinkedList;

public class WorkStateManager implements ManagerLifecycle {
    private HeartbeatManager timer;
    private ServerConfigManager configManager;

    final void notifyUser() {
        UserInfo user = App.getInstance2().getUserInfo();
        if (user != null) {
            // No heartbeat is started when no user is logged in.
            this.timer.startHeartbeat(user);
        }
    }

    private void initTimer() {
        this.configManager = (ServerConfigManager) ManagerRegistry.getInstance().get(
                "config_manager");
        // The registry is read at init time; "config_manager" is registered before this manager,
        // so it is already present.
        this.timer = new HeartbeatManager(App.getInstance2()
                .getApplicationContext());
    }

    // 0：start之后；1：suspend之后；3：初始及release之后
    int state = 3;
    LinkedList<WorkStateListener> listeners = new LinkedList<WorkStateListener>();

    private WorkStateListener listener = new NoOpWorkStateListener(this);

    private Handler.Callback callback = new StateMessageHandler(this);

    /**
     * Handler(Callback) binds to the looper of the thread that constructs this manager, so state
     * messages run on that thread.
     */
    private Handler handler = new Handler(callback);


    @Override
    public void start() {
        this.state = 0;
        // Pending suspend and keep-work messages are removed, so neither can follow this start.
        this.handler.sendEmptyMessage(1);
        this.handler.removeMessages(2);
        this.handler.removeMessages(3);
    }

    @Override
    public void onLevel(int level) {
        // Levels act only in state 3: level 1 queues message 1 and level 2 queues message 3, each
        // after removing the others; any other level does nothing.
        if (3 == this.state) {
            switch (level) {
                case 1:
                    this.handler.removeMessages(4);
                    this.handler.removeMessages(2);
                    this.handler.removeMessages(3);
                    this.handler.sendEmptyMessage(1);
                    break;
                case 2:
                    this.handler.removeMessages(3);
                    this.handler.removeMessages(4);
                    this.handler.removeMessages(1);
                    this.handler.sendEmptyMessage(3);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void init(Context context) {
        initTimer();
    }

    public void addListener(WorkStateListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void stop() {
    }

    public void removeListener(WorkStateListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void release() {
        this.handler.removeMessages(1);
        this.handler.removeMessages(3);
        this.handler.removeMessages(2);
        this.handler.sendEmptyMessage(4);
        this.state = 3;
    }

    @Override
    public void suspend() {
        this.state = 1;
        this.handler.sendEmptyMessage(2);
        this.handler.removeMessages(1);
        this.handler.removeMessages(3);
        // With a setting of 30, message 3 arrives 30 minutes after suspend unless start or release
        // removes it first; an empty setting gives 0 and sends it at once.
        int MINUTE = this.configManager.getInt(ServerConfig.SETTING_KEEPWORK_DURATION);
        this.handler.sendEmptyMessageDelayed(3,
                DateUtil.getMillisPerMinute() * MINUTE);
    }

    public void stopTimer() {
        if (this.timer != null)
            this.timer.stopTimer();
    }

    public void refresh() {
        notifyUser();
    }

    public int getState() {
        return this.state;
    }

    public long getDuration() {
        return this.timer.getInterval();
    }

    public static interface WorkStateListener {
        public void onWorkStateChanged(int state);
    }

}
