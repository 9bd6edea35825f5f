/*
 * Drives the notice display. init creates a trigger receiver and onAllInitialized subscribes it to
 * the current session for "work" server triggers. setActivity schedules a delayed MSG_SHOW on the
 * main-looper NoticeHandler. The receiver counts as stopped while suppressed is true or after
 * stop, and showing a trigger sets suppressed again, so each show or refresh message lets one more
 * notice through. stopTimer and restartTimer cancel or re-queue those messages. timerActive is the
 * flag NoticeHandler replaces on each show.
 */
package com.selnoren.taxi.driver.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selnoren.taxi.driver.business.messages.AbstractTriggerPresenter;
import com.selnoren.taxi.driver.business.messages.Trigger.TriggerActions;
import com.selnoren.taxi.driver.business.messages.trigers.ServerTriger;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.filter.ServerTriggerFilter;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 公告系统
 */
public class NoticeManager implements ManagerLifecycle, Startable {

    /**
     * Assigned in init, so getInstance returns null until the registry has initialized this
     * manager.
     */
    private static NoticeManager instance = null;

    private boolean active = true;
    /**
     * Starts true, so nothing is shown until NoticeHandler processes a MSG_SHOW or MSG_REFRESH.
     */
    boolean suppressed = true;
    private Session2 connection = null;
    NoticeMessageReceiver messageListener = null;

    AtomicBoolean timerActive = null;

    public static NoticeManager getInstance() {
        return instance;
    }

    @Override
    public void start() {
    }

    @Override
    public void onLevel(int level) {
    }

    /**
     * 设置公告栏所在的窗口，并延时开始显示公告。
     */
    public void setActivity(Activity activity) {
        if (activity != null) {
            this.activity = activity;
            // Each non-null call queues another show after 5000 ms without removing earlier
            // pending ones. A null activity is ignored and the previous one is kept.
            this.handler.sendEmptyMessageDelayed(MSG_SHOW, delayMillis);
        }
    }

    @Override
    public void init(Context context) {

        this.active = true;
        instance = this;
        messageListener = new NoticeMessageReceiver(context);

    }

    @Override
    public void stop() {
        this.active = false;
        this.connection.close();
    }

    @Override
    public void release() {
        // do nothing
    }

    @Override
    public void suspend() {
        // do nothing
    }

    @Override
    public void onAllInitialized() {
        this.connection = Session2.current();
        this.connection.subscribe(new ServerTriggerFilter("work"),
                messageListener);
    }

    private Activity activity = null;

    class NoticeMessageReceiver extends AbstractTriggerPresenter {

        public NoticeMessageReceiver(Context context) {
            super(context);
        }

        @Override
        public void show(ServerTriger trigger) {
            // Suppresses further triggers until the next show or refresh message clears the flag
            // again.
            NoticeManager.this.suppressed = true;
            TriggerActions.showInNewTask(activity, trigger);
        }

        @Override
        public boolean isStopped() {
            return NoticeManager.this.suppressed
                    || !NoticeManager.this.active;
        }

        @Override
        public void refresh(ServerTriger trigger) {
        }
    }

    static final int MSG_SHOW = 111;
    static final int MSG_HIDE = 112;
    static final int MSG_REFRESH = 113;
    /**
     * The same 5000 ms delay is used for the first show after setActivity and for restartTimer.
     */
    private final long delayMillis = 5000;
    private Handler handler = new NoticeHandler(this,
            Looper.getMainLooper());

    public void stopTimer() {
        // Pending show and refresh messages are removed before the hide is queued, so none of them
        // can run after it and undo it.
        this.handler.removeMessages(MSG_SHOW);
        this.handler.removeMessages(MSG_REFRESH);
        this.handler.sendEmptyMessage(MSG_HIDE);
    }

    public void restartTimer() {
        // Re-arms only while the flag from the latest show is still set, that is, no hide has
        // cleared it since then.
        if (timerActive != null && timerActive.get()) {
            this.handler.sendEmptyMessageDelayed(MSG_REFRESH, delayMillis);
        }
    }
}
