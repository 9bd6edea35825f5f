/*
 * Runs on CoreService's executor after the active network changes type while already connected,
 * and releases the service's ImpsService.
 */
package com.selnoren.taxi.driver.service;

import com.selnoren.taxi.util.Logger;

class NetworkConnectedTask extends Object implements Runnable {

	final CoreService.NetworkStateReceiver receiver;

	NetworkConnectedTask(CoreService.NetworkStateReceiver reveiver) {
		this.receiver = reveiver;
	}

	@Override
	public void run() {
		Logger.info("Network connected");
		this.receiver.coreService.serviceImpl.release();
	}
}
