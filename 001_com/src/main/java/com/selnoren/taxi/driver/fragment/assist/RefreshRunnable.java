/*
 * Posted by CityLoadThread so that refreshState(true), which may show prompts, runs on the owner's
 * handler thread.
 */
package com.selnoren.taxi.driver.fragment.assist;

class RefreshRunnable implements Runnable {
  final CityLoadThread loadThread;
  
  RefreshRunnable(CityLoadThread cityLoadThread) {
    this.loadThread = cityLoadThread;
  }
  
  public void run() {
    this.loadThread.owner.refreshState(true);
  }
}
