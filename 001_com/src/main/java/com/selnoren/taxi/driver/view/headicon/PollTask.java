package com.selnoren.taxi.driver.view.headicon;

import com.selnoren.taxi.driver.DriverApi;

import java.util.TimerTask;

/**
 * Each run asks the server for the Alipay binding state; the reply goes to the owner's handler,
 * not to this task.
 */
class PollTask extends TimerTask {
	
	final AlipayBindPoller owner;
	final String driverId;
	
	PollTask(AlipayBindPoller owner, String driverId){
		this.owner = owner;
		this.driverId = driverId;
	}

	@Override
	public void run() {
		DriverApi.getInstance().queryAlipayBindState(driverId, owner.handler);
	}

}
