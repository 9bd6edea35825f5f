/*
 * Runs a periodic HeartbeatTask on a java.util.Timer for the signed-in user and keeps an interval
 * value that the task updates. Each tick calls hasRecentOrders against local records and then
 * stores a busy or a free interval.
 */
package com.selnoren.taxi.driver.util;

import android.content.Context;
import android.database.Cursor;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.db.RecordsDao;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.ServerConfigManager;

import java.util.Timer;

/**
 * 心跳管理器
 */
public class HeartbeatManager {

	private Context context;
	private Timer timer;

    ServerConfigManager configManager = null;
	private long interval = 15000;

    Thread.UncaughtExceptionHandler exceptionHandler = new HeartbeatExceptionHandler(this);

	public HeartbeatManager(Context context) {
		super();
		this.context = context;
		configManager = (ServerConfigManager) ManagerRegistry.getInstance().get("config_manager");
	}

    /**
     * Counts this user's rows whose stime lies strictly between currentTime - interval and
     * currentTime + interval, skipping order_id 'assist'. The args follow the placeholder order:
     * user, upper bound, lower bound. A null cursor counts as 0.
     */
    private int countRecentOrders(String did, long currentTime, long interval){
        int count = 0;
        String[] columns = {"_id", "stime"};
        String[] selectionArgs = { did, currentTime + interval + "", currentTime - interval + "" };
        Cursor cursor = RecordsDao.queryRecords(context, columns, "user_id = ? and order_id <> 'assist' and stime < ? and stime> ? ", selectionArgs, null);
        if(cursor != null){
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * 判断当前时间前后是否有出车记录
     */
    boolean hasRecentOrders(String did, long currentTime, long interval){
        return countRecentOrders(did, currentTime, interval) > 0;
    }

	public void stopTimer(){
		if(timer != null){
			timer.cancel();
			timer = null;
		}
	}

    public void setInterval(long interval){
        this.interval = interval;
    }

	/**
	 * 启动心跳定时器
	 */
	public void startHeartbeat(UserInfo userInfo) {
        if (userInfo != null){
            // A cancelled Timer cannot be reused, so a fresh one is created. A null userInfo
            // leaves any running timer untouched.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            timer = new Timer();
            HeartbeatTask task = new HeartbeatTask(this, userInfo);

            // The first tick comes after 500 ms, then the task repeats every 20 s in dev mode or
            // every 300 s otherwise. The period is fixed at scheduling time.
            if (App.devModeEnabled) {
                timer.schedule(task, 500, 20 * 1000);
            } else {
                timer.schedule(task, 500, 300 * 1000);
            }
        }
	}

    public long getInterval() {
        return interval;
    }
}
