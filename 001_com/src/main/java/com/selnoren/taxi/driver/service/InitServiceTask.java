/*
 * Runs on CoreService's single-thread executor, starting the ImpsService channel off the main
 * thread.
 */
package com.selnoren.taxi.driver.service;

class InitServiceTask extends Object implements Runnable {

	private final CoreService service;

	InitServiceTask(CoreService service) {
		this.service = service;
	}

	@Override
	public void run() {
		this.service.serviceImpl.startChannel();
	}
}
