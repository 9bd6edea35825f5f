package com.selnoren.taxi.driver.manager.task;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.selnoren.taxi.driver.activity.MessageAlertActivity;
import com.selnoren.taxi.driver.business.NavInfoCallback;
import com.selnoren.taxi.driver.business.urgenttask.UrgentTaskDispatcher;
import com.selnoren.taxi.driver.domain.UrgentBean;
import com.selnoren.taxi.driver.manager.ManagerLifecycle;
import com.selnoren.taxi.driver.response.task.UrgentTask;
import com.selnoren.taxi.response.ResponseBean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 紧急任务管理：向服务端查询任务（70008），在没有订单播报、没有导航等界面占用时弹出任务提示
 * （MessageAlertActivity），每天重新拉取一次。
 */
public class UrgentTaskManager implements ManagerLifecycle, NavInfoCallback {
    /** 两次任务提示之间至少间隔的毫秒数 */
    private static final long PLAY_INTERVAL = 60 * 1000L;

    private Context context;
    private UrgentTaskDispatcher dispatcher;
    private Handler handler = new Handler(Looper.getMainLooper());
    private List<UrgentBean> pendingTasks = new ArrayList<UrgentBean>();
    private boolean alertsEnabled = true;
    private boolean playing = false;
    private int activeCount = 0;
    private long lastPlayTime = 0;
    private String lastResetDay = null;

    @Override
    public void init(Context context) {
        this.context = context;
        dispatcher = new UrgentTaskDispatcher();
        dispatcher.bindService(context);
    }

    @Override
    public void start() {
    }

    @Override
    public void onLevel(int level) {
    }

    @Override
    public void stop() {
        synchronized (pendingTasks) {
            pendingTasks.clear();
        }
        playing = false;
    }

    @Override
    public void release() {
        stop();
    }

    @Override
    public void suspend() {
        stop();
    }

    /**
     * 查询任务，结果在 onNavInfoResult 中处理。
     */
    public void requestTasks(int type) {
        if (dispatcher != null) {
            dispatcher.requestTask(this);
        }
    }

    public void checkTasks() {
        requestTasks(0);
    }

    @Override
    public void onNavInfoResult(ResponseBean result, Object tag) {
        if (result != null && result.getCode() == 0 && result instanceof UrgentTask) {
            showUrgentTask((UrgentTask) result);
        }
    }

    /**
     * 保存服务端下发的任务，等待下一次可以提示的时机。
     */
    public void showUrgentTask(UrgentTask task) {
        if (task == null || task.getResult() == null || task.getResult().getTasklist() == null) {
            return;
        }
        synchronized (pendingTasks) {
            pendingTasks.clear();
            pendingTasks.addAll(task.getResult().getTasklist());
        }
    }

    /**
     * 正在提示任务，或任务提示被界面挡住时返回 true。
     */
    public boolean hasPendingAlerts() {
        return playing;
    }

    /**
     * 有待提示的任务且当前允许提示时，打开任务提示界面并返回 true。
     */
    public boolean tryStartPlay() {
        ArrayList<UrgentBean> tasks;
        synchronized (pendingTasks) {
            if (!alertsEnabled || activeCount > 0 || playing || pendingTasks.isEmpty()
                    || System.currentTimeMillis() - lastPlayTime < PLAY_INTERVAL) {
                return false;
            }
            tasks = new ArrayList<UrgentBean>(pendingTasks);
            pendingTasks.clear();
        }
        playing = true;
        lastPlayTime = System.currentTimeMillis();
        Intent intent = new Intent(context, MessageAlertActivity.class);
        intent.putExtra(MessageAlertActivity.EXTRA_TASKS, (Serializable) tasks);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public void postPlayFinished() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                playing = false;
                lastPlayTime = System.currentTimeMillis();
            }
        });
    }

    public void resetLastPlayTime() {
        lastPlayTime = System.currentTimeMillis();
    }

    public void enableAlerts() {
        alertsEnabled = true;
    }

    public void disableAlerts() {
        alertsEnabled = false;
    }

    /** 导航等界面在前台时计数，计数不为0时不提示任务 */
    public synchronized void incrementActive() {
        activeCount++;
    }

    public synchronized void decrementActive() {
        if (activeCount > 0) {
            activeCount--;
        }
    }

    /**
     * 每天第一次调用时重新查询任务。
     */
    public void requestDailyReset() {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        if (!today.equals(lastResetDay)) {
            lastResetDay = today;
            requestTasks(0);
        }
    }

    /**
     * 记录今天已经拉取过任务。
     */
    public void postDailyReset() {
        lastResetDay = new SimpleDateFormat("yyyyMMdd").format(new Date());
    }
}
