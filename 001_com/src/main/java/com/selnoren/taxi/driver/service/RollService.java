/*
 * Runs as a started, unbound background service. When created, it initializes the app and starts a
 * roll loop by sending one message to a RollHandler. When destroyed, it removes any pending roll
 * message and stops the polling manager. isNetworkConnected reports whether an active network is
 * connected or connecting, and returns false when there is none.
 */
package com.selnoren.taxi.driver.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.manager.polling.PollingTaskManager;
import com.selnoren.taxi.driver.manager.noticecenter.NoticeFetcher;
import com.selnoren.taxi.util.Logger;

public class RollService extends Service{
	
	 /***判断网络是否连接*/  
    public boolean isNetworkConnected(Context context) {  
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();  
        return networkInfo != null ? networkInfo.isConnectedOrConnecting() : false;  
    }

	/**
	 * 5 * 60 * 1000 = 300000 ms, i.e. five minutes.
	 */
	private final int rollIntervalMs = 5 * 60 * 1000;
	
	private final int rollStep = 1;
	
	private final int maxRolls = 6;
	
	int rollCount = 0;
	
	final int rollMessage = 991;
	
	NoticeFetcher  noticeFetcher;
	
	PollingTaskManager pollingManager;
	
	
	@SuppressLint("HandlerLeak")
	Handler rollHandler = new RollHandler(RollService.this);
	
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	@Override
	public void onCreate() {
		super.onCreate();
		App.initializeApp();
		Logger.debug("通知中心服务启动");
		noticeFetcher = new NoticeFetcher();
		pollingManager = new PollingTaskManager();
		// Clearing first leaves exactly one roll message queued after the immediate send.
		rollHandler.removeMessages(rollMessage);
		rollHandler.sendEmptyMessage(rollMessage);
	}
	
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the pending message keeps the handler from running another roll after the
		// service is gone.
		rollHandler.removeMessages(rollMessage);
		pollingManager.stop();
	}
	
}
