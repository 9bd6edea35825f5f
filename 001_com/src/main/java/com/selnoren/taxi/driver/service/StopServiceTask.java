/*
 * Queued by onDestroy on CoreService's executor, so the channel stops after any pending start.
 */
package com.selnoren.taxi.driver.service;

class StopServiceTask extends Object implements Runnable {

	private final CoreService service;

	StopServiceTask(CoreService service) {
		this.service = service;
	}

	@Override
	public void run() {
		this.service.serviceImpl.stopChannel();
	}
}
