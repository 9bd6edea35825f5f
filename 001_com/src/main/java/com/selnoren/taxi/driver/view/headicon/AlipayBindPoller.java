/*
 * Keeps the stored state of the driver's pay entry with channel 1 up to date by polling the
 * server. startPolling begins a Timer only when that entry's state is 3; its PollTask queries the
 * state and sends the reply to the handler. onBindStateResponse then writes the new state into the
 * saved user info and broadcasts a change. It stops polling on states 1 or 2, or when no such
 * entry exists.
 */
package com.selnoren.taxi.driver.view.headicon;

import android.content.Intent;
import android.os.Handler;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.response.CheckAlipayBindStateResponse;

import java.util.List;
import java.util.Timer;

public class AlipayBindPoller {

	private Timer timer;
	
	Handler handler;
	
	public AlipayBindPoller(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Returns true only when a channel-1 entry exists and its state was saved. Returns false when
	 * the user info is absent or has no such entry.
	 */
	private boolean updatePayState(int state) {
		UserInfo userInfo = App.getInstance2().getUserInfo();
		if (userInfo != null) {
			List<DriverUser.Pay> payList = userInfo.getDriverInfo().getPayList();
			if (payList != null && payList.size() >= 0) {
				for (int i = 0; i < payList.size(); i++) {
					if (payList.get(i).getPchannel() == 1) {
						payList.get(i).setState(state);
						userInfo.getDriverInfo().setPayList(payList);
						App.getInstance2().saveUserInfo(userInfo);

						return true;
					}
				}
			}
		}
		return false;
	}

	public void startPolling() {
		UserInfo info = App.getInstance2().getUserInfo();
		if (info != null) {
			DriverUser.Pay pay = findAlipayPay();
			
			if (pay != null && pay.getState() == 3) {
				
				final String driverId = info.getDid();
				// A running timer is kept, so repeated calls do not start extra polls. The first
				// query runs at once, then one runs every 300000 ms, which is five minutes.
				if (timer == null) {
					timer = new Timer();
					timer.schedule(new PollTask(this,driverId), 0, 5 * 60 * 1000);
				}
				
			}
		}
	}

	public void onBindStateResponse(CheckAlipayBindStateResponse response){
		if (response != null) {
			CheckAlipayBindStateResponse.State data = response.getResult();
			if (data != null) {
				int state = data.getState();
				if (updatePayState(state)){
					Intent intent = new Intent("action_alipay_bind_state");
					intent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
					App.getInstance2().sendBroadcast(intent);
					
					if (state == 2 || state == 1) {
						// 停止轮询
						stopPolling();
					}
				} else{
					stopPolling();
				}
			}
		}
	}
	
	public synchronized void stopPolling(){
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	public DriverUser.Pay findAlipayPay(){
		UserInfo userInfo = App.getInstance2().getUserInfo();
		if (userInfo != null) {
			List<DriverUser.Pay> payList = userInfo.getDriverInfo().getPayList();
			if (payList != null && payList.size() >= 0) {
				for (int i = 0; i < payList.size(); i++) {
					if (payList.get(i).getPchannel() == 1) {
						return payList.get(i);
					}
				}
			}
		}
		return null;
	}

}
